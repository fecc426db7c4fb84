/*
 * Scrapes the in-play live scores web page with Jsoup and shows it as an expandable list of
 * sports, leagues and matches. loadContent passes a ListRequestListener to
 * NetworkUtils.executeRequest. Its execute step walks the page markup into SportLiveScores, each
 * holding LiveScoreLeauge lists of LiveScoreMatch rows, and its end step builds a
 * SportLiveScoresAdapter. Keeping the adapter in a field lets a recreated view reuse the last
 * result instead of fetching the page again. Tapping a match that has a video link sends a title
 * and a full URL to the host activity through EventsInfoCallback.
 */
package com.caltazo.livestream.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.caltazo.livestream.R;
import com.caltazo.livestream.adapters.SportLiveScoresAdapter;
import com.caltazo.livestream.interfaces.EventsInfoCallback;
import com.caltazo.livestream.interfaces.ListRequestListener;
import com.caltazo.livestream.objects.DetailsOption;
import com.caltazo.livestream.objects.LiveScoreLeauge;
import com.caltazo.livestream.objects.LiveScoreMatch;
import com.caltazo.livestream.objects.SportLiveScores;
import com.caltazo.livestream.utils.NetworkUtils;
import com.caltazo.livestream.utils.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LiveScoresInPlayFragment extends LoadingFragment {
	
	private ExpandableListView mListView;
	private SportLiveScoresAdapter mAdapter;
	
	private EventsInfoCallback mEventsInfoCallback;

	public static LiveScoresInPlayFragment newInstance() {
		return new LiveScoresInPlayFragment();
	}
	
	public LiveScoresInPlayFragment() {
		super();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement EventsInfoCallback; if it does not, this cast throws
		// ClassCastException when the fragment attaches.
		mEventsInfoCallback = (EventsInfoCallback) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstaceState) {
		// Uses the same layout as the channels screen, because both are a single list with the id
		// expandable_listview.
		return inflater.inflate(R.layout.fragment_channels, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (ExpandableListView) view.findViewById(R.id.expandable_listview);
		mListView.setGroupIndicator(null);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				LiveScoreMatch match = mAdapter.getChild(groupPosition, childPosition);
				// Only real match rows that have a video open anything; league rows and matches
				// without video are ignored. The title is e.g. "A - B", and the URL is
				// LIVE_BASE_URL followed by the row's relative href.
				if (!match.isLeague() && match.hasVideoUrl()) {
					String title = match.getTeam1() + " - " + match.getTeam2();
					String url = Urls.LIVE_BASE_URL + match.getVideoUrl();
					mEventsInfoCallback.openEventInfo(title, url);
				}
				return false;
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setActionBarShadow(false);
		// A kept adapter is attached here, after onViewCreated has set mListView; only a missing
		// adapter triggers a fetch.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
		} else {
			loadContent();
		}
	}
	
	@Override
	protected void onTryAgainClick() {
		loadContent();
	}
	
	private void loadContent() {
		NetworkUtils.executeRequest(new ListRequestListener<SportLiveScores>() {

			@Override
			public void onRequestStart() {
				showProgress(true);
			}

			@Override
			public List<SportLiveScores> onRequestExecute() throws IOException {
				List<SportLiveScores> matches = new ArrayList<>();
				// maxBodySize is 10 × 1024 × 1024 = 10,485,760 bytes. This page waits 10000 ms, less
				// than the other pages.
				Document document = Jsoup.connect(Urls.getLocalizedLiveBaseUrl() + Urls.LIVE_SCORES_IN_PLAY_URL)
						.userAgent(NetworkUtils.USER_AGENT)
						.maxBodySize(NetworkUtils.MAX_BODY_SIZE)
						.timeout(10000)
						.get();
				// Scores sit under the div with id wholelive. Each sport is a div whose id starts
				// with "s", and each league inside it is a div whose id starts with "g". Without
				// that div, first() returns null and the next select throws NullPointerException.
				Element mainElement = document.select("div[id=wholelive]").first();
				Elements sports = mainElement.select("div[id^=s]");
				Log.d("testing", "sports: " + sports.size());
				for (Element sport : sports) {
					// The sport's name is the text of the first full-width table inside the sport
					// div.
					String sportName = sport.select("table[width=100%]").first().text();
					List<LiveScoreLeauge> leagues = new ArrayList<>();
					Elements leaguesElements = sport.select("div[id^=g]");
					for (Element leagueElement : leaguesElements) {
						// Each row of height 24 is either a league header, marked by a non-empty
						// background attribute, or a match row.
						Elements elements = leagueElement.select("tr[height=24]");
						
						List<LiveScoreMatch> leagueMatches = new ArrayList<>();
						// Name and flag carry across rows, so the last header seen wins; a league
						// with no header row gets an empty name and flag URL.
						String leagueName = "";
						String leagueFlagUrl = "";
						for (Element e : elements) {
							boolean isHeader = e.attr("background").length() != 0;
							if (isHeader) {
								leagueName = e.select("td[class=small]").text();
								// The flag is the raw src of the first img in the centred cell; a
								// header without an image keeps the earlier value.
								Elements imgs = e.select("td[align=center]").first().select("img");
								if (imgs.size() > 0) {
									leagueFlagUrl = imgs.first().attr("src");
								}
							} else {
								Elements time = e.select("span[class=date]");
								String eventTime = time.get(0).text();
								// One date span gives "Live" and two or more give "FT". A match
								// row with no date span makes time.get(0) throw
								// IndexOutOfBoundsException.
								String status = time.size() > 1 ? "FT" : "Live";
								
								Elements teamLinks = e.select("a[href*=/team]");
								String team1Name = "";
								String team2Name = "";
								String team1Url = "";
								String team2Url = "";
								// Only links whose href contains /team count. With fewer than two
								// such links, both names and URLs stay empty.
								if (teamLinks.size() > 1) {
									team1Name = teamLinks.get(0).text();
									team2Name = teamLinks.get(1).text();
									team1Url = teamLinks.get(0).attr("href");
									team2Url = teamLinks.get(1).attr("href");
								}

								// Team flags are not read from match rows, so both stay empty.
								String team1FlagUrl = "";
								String team2FlagUrl = "";
								// The score is the trimmed text of the cell whose onclick starts
								// with "get".
								String score = e.select("td[onclick^=get]").text().trim();
								String videoUrl = "";
								Elements videoLinks = e.select("a[class=small]");
								if (videoLinks.size() > 0) {
									String url = videoLinks.get(0).attr("href");
									// A first small link containing "betinfo" is not treated as
									// video. A real video link brackets the status, so "Live"
									// becomes "[Live]".
									if (!url.contains("betinfo")) {
										videoUrl = videoLinks.get(0).attr("href");
										status = "[" + status + "]";
									}
								}
								LiveScoreMatch match = new LiveScoreMatch(eventTime,
										team1Name, team2Name,
										team1FlagUrl, team2FlagUrl,
										team1Url, team2Url,
										score, status,
										videoUrl);
								leagueMatches.add(match);
							}
						}
						// A league is added even when it has no match rows.
						LiveScoreLeauge league = new LiveScoreLeauge(leagueName, leagueFlagUrl, leagueMatches);
						leagues.add(league);
					}
					SportLiveScores sportLiveScores = new SportLiveScores(sportName, leagues);
					matches.add(sportLiveScores);
				}
				return matches;
			}

			@Override
			public void onRequestEnd(List<SportLiveScores> result) {
				if (isActivityAvailable() && isAdded()) {
					// An empty result, such as a page with no sport divs, shows the no_data
					// message instead of an adapter.
					if (result.size() > 0) {
						mAdapter = new SportLiveScoresAdapter(getActivity(), result);
						mListView.setAdapter(mAdapter);
						showProgress(false);
					} else {
						showErrorMessage(getString(R.string.no_data), false);
					}
				}
			}

			@Override
			public void onError() {
				showErroMessage();
			}

		});
	}
	
	/**
	 * Builds a dialog with up to three entries in a fixed order: team 1, team 2, then "Video".
	 * Each entry appears only when the match has that URL. Picking an entry shows its full URL in
	 * a toast.
	 */
	private void showOptions(LiveScoreMatch match) {
		final List<DetailsOption> options = new ArrayList<>();
		if (match.hasTeam1Url()) {
			options.add(new DetailsOption(match.getTeam1(), match.getTeam1Url()));
		}
		if (match.hasTeam2Url()) {
			options.add(new DetailsOption(match.getTeam2(), match.getTeam2Url()));
		}
		if (match.hasVideoUrl()) {
			options.add(new DetailsOption("Video", match.getVideoUrl()));
		}
		
		// titles runs parallel to options, so the index which in the click handler picks the
		// matching option.
		String[] titles = new String[options.size()];
		for (int i=0; i<titles.length; i++) {
			titles[i] = options.get(i).getTitle();
		}
		
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle("Details"); 
        adb.setItems(titles, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = options.get(which).getFullUrl();
				Toast.makeText(getActivity(), url, Toast.LENGTH_LONG).show();
			}
		});
        adb.create().show();
	}

}
