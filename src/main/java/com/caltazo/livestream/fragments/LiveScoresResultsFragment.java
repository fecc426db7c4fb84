/*
 * Scrapes the finished-results web page, optionally for a chosen date, into the same sport, league
 * and match structure, and shows it in an expandable list. mDate holds the chosen date. The
 * options menu item shows it as its title, and tapping that item asks the host activity, through
 * DatePickerCallback, to open a picker with this fragment as listener. onDateSet stores the new
 * date, refreshes the menu and reloads with the date appended to the URL. The results page lists
 * sports as a flat run of tables, so the parser carries the current sport across loop steps and
 * flushes it when the next sport header or the end of the tables is reached. Tapping a match with
 * video passes a title and URL to getVideoUrl from VideoUrlsFragment.
 */
package com.caltazo.livestream.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.caltazo.livestream.R;
import com.caltazo.livestream.adapters.SportLiveScoresAdapter;
import com.caltazo.livestream.interfaces.DatePickerCallback;
import com.caltazo.livestream.interfaces.ListRequestListener;
import com.caltazo.livestream.objects.DetailsOption;
import com.caltazo.livestream.objects.LiveScoreDate;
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

public class LiveScoresResultsFragment extends VideoUrlsFragment implements DatePickerDialog.OnDateSetListener {
	
	private ExpandableListView mListView;
	private SportLiveScoresAdapter mAdapter;
	
	private DatePickerCallback mCallback;
	/**
	 * Created in onCreate, so it exists before the menu callbacks and onDateSet read it; it starts
	 * from LiveScoreDate's default constructor.
	 */
	private LiveScoreDate mDate;

	public static LiveScoresResultsFragment newInstance() {
		return new LiveScoresResultsFragment();
	}
	
	public LiveScoresResultsFragment() {
		super();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement DatePickerCallback; if it does not, this cast throws
		// ClassCastException when the fragment attaches.
		mCallback = (DatePickerCallback) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
		// fragment.
		setHasOptionsMenu(true);
		mDate = new LiveScoreDate();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstaceState) {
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
				if (!match.isLeague() && match.hasVideoUrl()) {
					String title = match.getTeam1() + " - " + match.getTeam2();
					String url = Urls.LIVE_BASE_URL + match.getVideoUrl();
					// The video is handled through the inherited getVideoUrl rather than an
					// activity callback as the in-play screen does.
					getVideoUrl(title, url);
				}
				return false;
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setActionBarShadow(false);
		// Fetches on every activity creation, without a date suffix; unlike the in-play fragment,
		// a kept adapter is not reused.
		loadContent(false);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.livescores_results, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.action_select_date);
		// The date menu item's title is the current date; onDateSet calls invalidateMenu before
		// reloading so the title can follow the new pick.
		item.setTitle(mDate.getFormattedDate());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_select_date:
			mCallback.showDatePickerDialog(this, mDate);
			handled = true;
			break;
		}
		// Returns false for any other item, so other handlers can still process it.
		return handled;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		mDate.setYear(year);
		// DatePicker's monthOfYear is zero-based (January is 0) and is stored as given.
		mDate.setMonth(monthOfYear);
		mDate.setDay(dayOfMonth);
		
		invalidateMenu();
		// Loads for a picked date always include that date in the URL.
		loadContent(true);
	}
	
	@Override
	protected void onTryAgainClick() {
		// A retry always sends mDate, so a retry after the first dateless load fetches the page
		// for mDate's current value.
		loadContent(true);
	}
	
	private void loadContent(final boolean withDate) {
		NetworkUtils.executeRequest(new ListRequestListener<SportLiveScores>() {

			@Override
			public void onRequestStart() {
				showProgress(true);
			}

			@Override
			public List<SportLiveScores> onRequestExecute() throws IOException {
				List<SportLiveScores> matches = new ArrayList<>();
				// An empty suffix gives the bare results URL.
				String dateString = withDate ? mDate.getFormattedDateForUrl() : "";
				Document document = Jsoup.connect(Urls.getLocalizedLiveBaseUrl() + Urls.LIVE_SCORES_RESULTS_URL + dateString)
						.userAgent(NetworkUtils.USER_AGENT)
						.maxBodySize(NetworkUtils.MAX_BODY_SIZE)
						.timeout(NetworkUtils.TIMEOUT)
						.get();
				
				// Each table with a width attribute directly inside a td is a candidate. A bgcolor
				// of #2862a8 marks a sport header, a width of 98% marks a league block, and any
				// other table is skipped.
				Elements sports = document.select("td > table[width]");
				Log.d("testing", "Tables: " + sports.size());
				String sportName = "";
				// Stays null until the first sport header; a league table before any header would
				// make leagues.add throw NullPointerException.
				List<LiveScoreLeauge> leagues = null;
				for (Element sport : sports) {
					if (sport.attr("bgcolor").equals("#2862a8")) {
						// A new header flushes the previous sport only when it collected leagues.
						// For example, header A, leagues x and y, header B and league z give A[x,
						// y] here, and B[z] after the loop.
						if (leagues != null && !leagues.isEmpty()) {
							SportLiveScores sportLiveScores = new SportLiveScores(sportName, leagues);
							matches.add(sportLiveScores);
						}
						sportName = sport.text();
						Log.d("testing", "Table: " + sportName);
						leagues = new ArrayList<>();
					} else if (sport.attr("width").equals("98%")) {
						String leagueName = "";
						String leagueFlagUrl = "";
						Elements elements = sport.select("tr[height=24]");
						
						List<LiveScoreMatch> leagueMatches = new ArrayList<>();
						for (Element e : elements) {
							boolean isHeader = e.attr("background").length() != 0;
							if (isHeader) {
								leagueName = e.select("td[class=small]").text();
								Elements imgs = e.select("td[align=center]").first().select("img");
								if (imgs.size() > 0) {
									leagueFlagUrl = imgs.first().attr("src");
								}
							} else {
								Elements time = e.select("span[class=date]");
								String eventTime = time.get(0).text();
								// This page has no live or "FT" split, so status stays empty
								// unless a video link is found.
								String status = "";
								
								// Any link with an href counts, not only /team links as on the
								// in-play page; the first two links are taken as the teams.
								Elements teamLinks = e.select("a[href]");
								String team1Name = "";
								String team2Name = "";
								String team1Url = "";
								String team2Url = "";
								if (teamLinks.size() > 1) {
									team1Name = teamLinks.get(0).text();
									team2Name = teamLinks.get(1).text();
									team1Url = teamLinks.get(0).attr("href");
									team2Url = teamLinks.get(1).attr("href");
								}

								String team1FlagUrl = "";
								String team2FlagUrl = "";
								String score = e.select("td[onclick^=get]").text().trim();
								String videoUrl = "";
								Elements videoLinks = e.select("a[class=small]");
								if (videoLinks.size() > 0) {
									String url = videoLinks.get(0).attr("href");
									if (!url.contains("betinfo")) {
										videoUrl = videoLinks.get(0).attr("href");
										// "V" marks a result that has a video. Rows without video
										// keep an empty status.
										status = "V";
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
						
						LiveScoreLeauge league = new LiveScoreLeauge(leagueName, leagueFlagUrl, leagueMatches);
						leagues.add(league);
					}
				}
				// Flushes the last sport, since no later header does it; this flush also needs a
				// non-empty sport name.
				if (leagues != null && !leagues.isEmpty() && sportName.length() > 0) {
					SportLiveScores sportLiveScores = new SportLiveScores(sportName, leagues);
					matches.add(sportLiveScores);
				}
				return matches;
			}

			@Override
			public void onRequestEnd(List<SportLiveScores> result) {
				if (isActivityAvailable() && isAdded()) {
					// An empty result, such as a page with no header or league tables, shows the
					// no_data message instead of an adapter.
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
