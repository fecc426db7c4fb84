/*
 * Scrapes the match table from the channel's page with Jsoup and shows its rows through
 * ChannelMatchesAdapter. loadChannelData gives NetworkUtils a listener whose onRequestStart shows
 * progress, onRequestExecute downloads and parses the page, and onRequestEnd binds the result or
 * shows an empty message. onError and the retry button go back through the same path. Unlike the
 * categories list, it fetches again each time the activity is created. After a non-empty list is
 * bound, it asks the host for an interstitial ad.
 */
package com.caltazo.livestream.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.adapters.ChannelMatchesAdapter;
import com.caltazo.livestream.interfaces.ListRequestListener;
import com.caltazo.livestream.objects.ChannelMatch;
import com.caltazo.livestream.utils.IntentKeys;
import com.caltazo.livestream.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ChannelFragment extends LoadingFragment {

    private ListView mListView;

    private String mTitle;

    private String mUrl;

    public static ChannelFragment newInstance(String title, String url) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putString(IntentKeys.EXTRA_TITLE, title);
        args.putString(IntentKeys.EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        mTitle = data.getString(IntentKeys.EXTRA_TITLE);
        mUrl = data.getString(IntentKeys.EXTRA_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        return inflater.inflate(R.layout.fragment_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.list);
        // A transparent selector means tapping a row shows no highlight.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(mTitle);
        // No adapter is cached, so every activity creation reloads the page.
        loadChannelData();
    }

    @Override
    protected void onTryAgainClick() {
        loadChannelData();
    }

    private void loadChannelData() {
        NetworkUtils.executeRequest(new ListRequestListener<ChannelMatch>() {

            @Override
            public void onRequestStart() {
                showProgress(true);
            }

            @Override
            public List<ChannelMatch> onRequestExecute() throws IOException {
                // Blocking fetch bounded by NetworkUtils.TIMEOUT; an IOException here propagates
                // out of onRequestExecute.
                Document doc = Jsoup.connect(mUrl).timeout(NetworkUtils.TIMEOUT).get();
                // Matches are read only from the div whose id is _live; if the page has none, the
                // result is an empty list.
                Elements tables = doc.select("div[id=_live]");

                List<ChannelMatch> items = new ArrayList<ChannelMatch>();

                if (tables.size() > 0) {
                    // Each tr that has an id attribute is read as one match.
                    for (Element tr : tables.select("tr[id]")) {
                        // The first cell holds the status text.
                        String status = tr.child(0).text();
                        String date = tr.select("span[class=ts]").first().text();
                        Element ftime = tr.select("span[class=ftime]").first();
                        String hour = ftime.child(0).text();
                        String progress = ftime.child(1).text();
                        // An hour of "20:45" with a progress of "67'" gives "20:45 [67']"; an
                        // empty progress gives just "20:45".
                        String matchTime = progress.length() > 0 ? hour + " [" + progress + "]" : hour;
                        // Teams come from the first link to a /match path, and the league from the
                        // last link in the row.
                        String teams = tr.select("a[href^=/match]").first().text();
                        String league = tr.select("a[href]").last().text();
                        String flag = null;
                        items.add(new ChannelMatch(status, date, matchTime, teams, league, flag));
                    }
                }

                return items;
            }

            @Override
            public void onRequestEnd(List<ChannelMatch> result) {
                if (isActivityAvailable() && isAdded()) {
                    // An empty result shows the no_matches message instead of an empty list.
                    if (result.size() > 0) {
                        mListView.setAdapter(new ChannelMatchesAdapter(getActivity(), result));
                        showProgress(false);
                        // The interstitial is requested only after a non-empty list has been
                        // bound.
                        showAppnextIntersetial();
                    } else {
                        showErrorMessage(getString(R.string.no_matches), false);
                    }
                }
            }

            @Override
            public void onError() {
                // A failed request shows the generic error and retry state from LoadingFragment.
                showErroMessage();
            }

        });
    }

}
