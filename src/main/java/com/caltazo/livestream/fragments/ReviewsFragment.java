/*
 * Shows video reviews for a date as an expandable list grouped by sport and league. loadContent
 * downloads an HTML page with Jsoup inside NetworkUtils.executeRequest and walks its tables in
 * document order, building sport, league and match groups. onRequestEnd then installs a
 * SportLiveScoresAdapter. The date is picked through the host activity, which must implement
 * DatePickerCallback. onDateSet then updates mDate, refreshes the menu and reloads. Tapping a
 * match that has options opens a dialog, and the chosen entry goes to getVideoUrl from
 * VideoUrlsFragment.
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

public class ReviewsFragment extends VideoUrlsFragment implements DatePickerDialog.OnDateSetListener {

    public static ReviewsFragment newInstance() {
        return new ReviewsFragment();
    }

    private ExpandableListView mListView;
    private SportLiveScoresAdapter mAdapter;
    private DatePickerCallback mCallback;
    private LiveScoreDate mDate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host activity does not implement
        // DatePickerCallback.
        mCallback = (DatePickerCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // mDate lives with the fragment instance, so a chosen date outlasts a rebuilt view. The
        // first load at 165 passes false and ignores it.
        mDate = new LiveScoreDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        return inflater.inflate(R.layout.fragment_channels, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ExpandableListView) view.findViewById(R.id.expandable_listview);
        // Null removes the default expand arrow from group rows.
        mListView.setGroupIndicator(null);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // mAdapter is set before any child row can exist, since the list only gets an
                // adapter from that field.
                LiveScoreMatch item = mAdapter.getChild(groupPosition, childPosition);
                // League rows and matches without options ignore the tap. Returning false leaves
                // the click unconsumed for the list's default handling.
                if (!item.isLeague() && item.hasOptions()) {
                    showOptions(item.getOptions());
                    showAppnextIntersetial();
                }

                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActionBarTitle(getString(R.string.item_reviews));

        // A kept adapter means the view was rebuilt for an existing fragment, so the data is
        // reused without a new request.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        } else {
            loadContent(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.livescores_results, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The date item's title shows mDate, so onDateSet calls invalidateMenu after changing it.
        MenuItem item = menu.findItem(R.id.action_select_date);
        item.setTitle(mDate.getFormattedDate());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_select_date:
                // The fragment is passed as the OnDateSetListener, so the picked date comes back
                // through onDateSet below.
                mCallback.showDatePickerDialog(ReviewsFragment.this, mDate);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based (0 is January) and are stored unchanged.
        mDate.setYear(year);
        mDate.setMonth(monthOfYear);
        mDate.setDay(dayOfMonth);

        invalidateMenu();

        loadContent(true);
    }

    @Override
    protected void onTryAgainClick() {
        // A retry always asks for the dated URL, even if no date was ever picked.
        loadContent(true);
    }

    /**
     * The three abbreviation strings are read once per load, when the call is made, and captured
     * as finals for the listener. Each match's status is built by joining them.
     */
    private void loadContent(final boolean withDate) {
        final String highlightsAbbr = getString(R.string.review_highlights_abbr);
        final String goalsAbbr = getString(R.string.review_goals_abbr);
        final String recordAbbr = getString(R.string.review_full_record_abbr);

        NetworkUtils.executeRequest(new ListRequestListener<SportLiveScores>() {

            @Override
            public void onRequestStart() {
                showProgress(true);
            }

            @Override
            public void onError() {
                showErroMessage();
            }

            @Override
            public List<SportLiveScores> onRequestExecute() throws IOException {
                List<SportLiveScores> items = new ArrayList<SportLiveScores>();
                // Without a date the base reviews URL is used. With one, mDate's formatted suffix
                // is appended.
                String suffix = withDate ? mDate.getFormattedDateForReviewsUrl() : "";
                String url = Urls.getLocalizedLiveBaseUrl() + Urls.LIVE_REVIEWS_URL + suffix;

                Document doc = Jsoup.connect(url)
                        .userAgent(NetworkUtils.USER_AGENT)
                        .maxBodySize(NetworkUtils.MAX_BODY_SIZE)
                        .timeout(NetworkUtils.TIMEOUT)
                        .get();

                // Jsoup returns matches in document order, which the loop relies on: a sport
                // header, then for each league a header table followed by match tables.
                Elements tables = doc.select("td[valign=top] > table[width]");
                Log.d("testing", "Tables: " + tables.size());

                // These locals hold the sport, league and match list being filled. Each group is
                // added to its parent only when the next header of the same or a higher level
                // appears, or after the loop.
                String sportName = "";
                List<LiveScoreLeauge> leagues = null;
                String leagueName = "";
                String leagueFlag = "";
                List<LiveScoreMatch> matches = null;
                for (Element table : tables) {
                    // This is a sport info table
                    if (table.attr("bgcolor").equals("#2862a8") && table.attr("height").length() == 0) {
                        // Fill in data from previous sport
                        if (matches != null && !matches.isEmpty()) {
                            leagues.add(new LiveScoreLeauge(leagueName, leagueFlag, matches));
                            matches = new ArrayList<LiveScoreMatch>();
                        }

                        if (leagues != null && !leagues.isEmpty()) {
                            items.add(new SportLiveScores(sportName, leagues));
                        }

                        // Tables matching none of the three attribute patterns are skipped.
                        sportName = table.text();
                        Log.d("testing", "[Review] Sport: " + sportName);
                        leagues = new ArrayList<LiveScoreLeauge>();
                        continue;
                    }

                    // This is a league info table
                    if (table.attr("height").equals("34")) {
                        // Fill in data from previous league 
                        if (matches != null && !matches.isEmpty()) {
                            leagues.add(new LiveScoreLeauge(leagueName, leagueFlag, matches));
                        }

                        // The league name comes from the first anchor with class main, and the
                        // flag from the first image's src attribute.
                        leagueName = table.select("a[class=main]").first().text();
                        Log.d("testing", "[Review] League: " + leagueName);

                        leagueFlag = table.select("img").first().attr("src");
                        matches = new ArrayList<LiveScoreMatch>();
                        continue;
                    }

                    // This is a matches table
                    if (table.attr("cellpadding").equals("2") && table.attr("cellspacing").equals("2")) {
                        // Each match is a nested table of height 27 inside the matches table.
                        Elements trs = table.select("table[height=27]");
                        Log.d("testing", "[Review] Matches: " + trs.size());
                        String matchTime, team1, team2, score, flag1, flag2, team1Url, team2Url, status, videoUrl;
                        for (Element tr : trs) {
                            matchTime = tr.select("span[class=date]").first().text();
                            // The team cell is split on an en dash with spaces, so "A – B" gives
                            // team1 A and team2 B. Text without that separator becomes team1
                            // whole, and team2 stays empty.
                            String[] teams = tr.select("td[width=30%]").text().trim().split(" \u2013 ");

                            team1 = teams[0];
                            team2 = "";
                            if (teams.length > 1) {
                                team2 = teams[1];
                            }

                            // The reviews page supplies no flags or team links, so these stay
                            // empty.
                            flag1 = "";
                            flag2 = "";
                            team1Url = "";
                            team2Url = "";

                            score = tr.select("td[width=16]").text();

                            status = "";
                            // The last anchor in the 15% cell is the highlights link. Its href
                            // becomes videoUrl and the first option, and status starts with the
                            // highlights abbreviation.
                            Element reviewUrl = tr.select("td[width=15%]").first().select("a").last();
                            videoUrl = "";
                            List<DetailsOption> options = new ArrayList<DetailsOption>();
                            if (reviewUrl != null) {
                                videoUrl = reviewUrl.attr("href");
                                status = highlightsAbbr;

                                options.add(new DetailsOption(reviewUrl.text().trim(), videoUrl));
                            }

                            // Goal clips sit in a div whose id starts with ddg. Each nobr inside
                            // gives one option from its last anchor's text and href.
                            Element goals = tr.select("div[id^=ddg]").first();
                            if (goals != null) {
                                for (Element nobr : goals.select("nobr")) {
                                    Element a = nobr.select("a").last();
                                    options.add(new DetailsOption(a.text().trim(), a.attr("href")));
                                }

                                // The abbreviations are joined without a separator. A match with
                                // highlights, goals and a full record gets all three; one with
                                // only goals gets just the goals abbreviation.
                                status += goalsAbbr;
                            }

                            Element record = tr.select("div[id^=ddr]").first();
                            if (record != null) {
                                for (Element nobr : record.select("nobr")) {
                                    Element a = nobr.select("a").last();
                                    options.add(new DetailsOption(a.text().trim(), a.attr("href")));
                                }

                                status += recordAbbr;
                            }

                            LiveScoreMatch match = new LiveScoreMatch(matchTime, team1, team2, flag1, flag2, team1Url, team2Url, score, status, videoUrl);
                            // The options keep page order: highlights, then goals, then records.
                            // The dialog lists them in that order.
                            match.setOptions(options);
                            matches.add(match);
                        }

                    }
                }

                // Fill in data from last league 
                if (matches != null && !matches.isEmpty()) {
                    leagues.add(new LiveScoreLeauge(leagueName, leagueFlag, matches));
                }

                if (leagues != null && !leagues.isEmpty() && sportName.length() > 0) {
                    items.add(new SportLiveScores(sportName, leagues));
                }

                return items;
            }

            @Override
            public void onRequestEnd(List<SportLiveScores> result) {
                // The request may finish after the fragment is detached; getString and the views
                // are then unusable.
                if (!isActivityAvailable() || !isAdded()) {
                    return;
                }

                // An empty result shows the no-data text without a retry button. Date selection
                // stays available through the menu.
                if (result.size() > 0) {
                    // The adapter is kept in mAdapter so that onActivityCreated can reuse it after
                    // the view is rebuilt.
                    mAdapter = new SportLiveScoresAdapter(getActivity(), result);
                    mListView.setAdapter(mAdapter);
                    showProgress(false);
                } else {
                    showErrorMessage(getString(R.string.no_data), false);
                }
            }

        });
    }

    private void showOptions(final List<DetailsOption> options) {
        // titles is built parallel to options, so the dialog's which index maps straight back to
        // the chosen DetailsOption.
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = options.get(i).getTitle();
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle(getString(R.string.videos));
        adb.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String title = options.get(which).getTitle();
                String url = options.get(which).getFullUrl();
                // The option's title and full URL are handed to getVideoUrl, inherited from
                // VideoUrlsFragment.
                getVideoUrl(title, url);
            }
        });
        adb.create().show();
    }

}
