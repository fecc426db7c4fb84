/*
 * Shows a list of events scraped from an HTML page whose title and URL arrive as fragment
 * arguments. newInstance packs the title and URL into the arguments bundle, and onCreate reads
 * them back. onViewCreated wires the list, then onActivityCreated either reattaches an adapter
 * kept from an earlier view or starts loadContent. loadContent hands a listener to
 * NetworkUtils.executeRequest; the listener fetches the page with Jsoup, turns each qualifying
 * table cell into an UpcomingEvent, and fills the list or shows a no-data message. Tapping a row
 * passes the teams text and a full URL to the hosting activity through EventsInfoCallback.
 */
package com.caltazo.livestream.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.adapters.UpcomingEventsAdapter;
import com.caltazo.livestream.interfaces.EventsInfoCallback;
import com.caltazo.livestream.interfaces.ListRequestListener;
import com.caltazo.livestream.objects.UpcomingEvent;
import com.caltazo.livestream.utils.IntentKeys;
import com.caltazo.livestream.utils.NetworkUtils;
import com.caltazo.livestream.utils.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UpcomingEventsFragment extends LoadingFragment {

    /**
     * Title for the action bar and the page URL to scrape, both copied from the arguments in
     * onCreate.
     */
    private String mTitle;
    private String mUrl;
    private ListView mListView;
    /**
     * Survives view recreation so onActivityCreated can reattach the loaded list instead of
     * fetching again; null until the first non-empty load.
     */
    private UpcomingEventsAdapter mAdapter;

    /**
     * Set only when the host activity implements EventsInfoCallback; otherwise it stays null.
     */
    private EventsInfoCallback mCallback;

    /**
     * Values go into the arguments bundle because the framework recreates fragments with the
     * no-argument constructor and restores only that bundle.
     */
    public static UpcomingEventsFragment newInstance(String title, String url) {
        UpcomingEventsFragment fragment = new UpcomingEventsFragment();
        Bundle data = new Bundle();
        data.putString(IntentKeys.EXTRA_TITLE, title);
        data.putString(IntentKeys.EXTRA_URL, url);
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof EventsInfoCallback) {
            mCallback = (EventsInfoCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the bundle built by newInstance; both fields are filled here, before
        // onActivityCreated uses the title and loadContent uses the URL.
        Bundle data = getArguments();
        mTitle = data.getString(IntentKeys.EXTRA_TITLE);
        mUrl = data.getString(IntentKeys.EXTRA_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        return inflater.inflate(R.layout.fragment_upcoming_sports, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UpcomingEvent item = (UpcomingEvent) parent.getItemAtPosition(position);
                String title = item.getTeams();
                // The item's href is joined to LIVE_BASE_URL to form the full address handed to
                // the activity.
                String url = Urls.LIVE_BASE_URL + item.getUrl();

                Log.d("testing", "openEventInfo start: " + item.getUrl());

                mCallback.openEventInfo(title, url);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActionBarTitle(mTitle);

        // A non-null adapter means this instance already loaded data before its view was rebuilt,
        // so the existing list is shown without a new request.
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
        NetworkUtils.<UpcomingEvent>executeRequest(new ListRequestListener<UpcomingEvent>() {

            @Override
            public void onRequestStart() {
                showProgress(true);
            }

            @Override
            public void onError() {
                showErroMessage();
            }

            @Override
            public List<UpcomingEvent> onRequestExecute() throws IOException {
                List<UpcomingEvent> list = new ArrayList<>();

                Document doc = Jsoup.connect(mUrl)
                        .userAgent(NetworkUtils.USER_AGENT)
                        .timeout(NetworkUtils.TIMEOUT).get();
                // Only the first 90%-wide table is read, and each 33%-wide cell inside it with a
                // live link is one event. Without the table, the list is empty.
                Element contentEl = doc.select("table[width=90%]").first();
                if (contentEl == null) {
                    return list;
                }
                Elements events = contentEl.select("td[width=33%]");

                String title;
                String time;
                String status;
                String url;

                // Cells without an a.live link are skipped, so the result can hold fewer events
                // than matched cells.
                for (Element event : events) {
                    Element liveStatusEl = event.select("a[class=live]").first();
                    if (liveStatusEl == null) {
                        continue;
                    }

                    title = liveStatusEl.text();
                    url = liveStatusEl.attr("href");
                    // The status is "Live" when the cell shows a live.gif icon, otherwise empty.
                    status = event.select("img[src$=live.gif]").size() > 0 ? "Live" : "";

                    // The last span holds "date (league)", or just the date.
                    time = event.select("span").last().text().trim();
                    // Splits at the first '(': for "12 Mar 20:00 (Premier League)" the date is "12
                    // Mar 20:00" and the organizer "Premier League". With no '(' the index becomes
                    // the length, giving the whole text as date and an empty organizer.
                    int index = time.indexOf("(");
                    if (index < 0) {
                        index = time.length();
                    }
                    String date = time.substring(0, index).trim();
                    String organizer = time.substring(index).replace("(", "").replace(")", "");

                    UpcomingEvent upcomingEvent = new UpcomingEvent(title, date, organizer, status, url);
                    list.add(upcomingEvent);
                }

                return list;
            }

            @Override
            public void onRequestEnd(List<UpcomingEvent> result) {
                // The request can finish after the fragment has left its activity; getActivity and
                // getString then have no context, so the result is dropped.
                if (!isActivityAvailable() || !isAdded()) {
                    return;
                }

                // An empty result, including the no-table case, shows the no-data message instead
                // of an empty list.
                if (result.size() > 0) {
                    mAdapter = new UpcomingEventsAdapter(getActivity(), result);
                    mListView.setAdapter(mAdapter);

                    showProgress(false);
                } else {
                    showErrorMessage(getString(R.string.no_data), false);
                }
            }
        });
    }
}
