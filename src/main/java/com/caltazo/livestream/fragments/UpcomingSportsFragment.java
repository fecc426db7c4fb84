/*
 * Lists upcoming sports scraped from a fixed page whose address is the localized base URL plus the
 * upcoming-sports path. onViewCreated wires the list, and onActivityCreated sets the action bar
 * title and either reattaches an adapter built earlier or calls loadContent. loadContent passes a
 * listener to NetworkUtils.executeRequest; it fetches the page, makes one UpcomingSport per
 * 40-high cell of the first full-width table, and fills the list or shows a no-data message.
 * Tapping a row hands the sport's title and full URL to the activity through SportsCallback.
 */
package com.caltazo.livestream.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.adapters.UpcomingSportsAdapter;
import com.caltazo.livestream.interfaces.ListRequestListener;
import com.caltazo.livestream.interfaces.SportsCallback;
import com.caltazo.livestream.objects.UpcomingSport;
import com.caltazo.livestream.utils.NetworkUtils;
import com.caltazo.livestream.utils.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UpcomingSportsFragment extends LoadingFragment {

    private ListView mListView;
    /**
     * Kept across view recreation so returning to this fragment reuses the loaded list; null until
     * the first non-empty load.
     */
    private UpcomingSportsAdapter mAdapter;
    /**
     * Assigned only when the host activity implements SportsCallback; otherwise it stays null.
     */
    private SportsCallback mCallback;

    /**
     * No arguments are needed, since the page address is fixed.
     */
    public static UpcomingSportsFragment newInstance() {
        return new UpcomingSportsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof SportsCallback) {
            mCallback = (SportsCallback) activity;
        }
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
                UpcomingSport item = (UpcomingSport) parent.getItemAtPosition(position);

                // The item's getFullUrl is passed on, so no base URL is added here.
                mCallback.onSportSelect(item.getTitle(), item.getFullUrl());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActionBarTitle(getString(R.string.item_upcoming_matches));

        // A non-null adapter means data was loaded before this view was rebuilt, so the list is
        // shown again without a request.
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
        NetworkUtils.<UpcomingSport>executeRequest(new ListRequestListener<UpcomingSport>() {

            @Override
            public void onRequestStart() {
                showProgress(true);
            }

            @Override
            public void onError() {
                showErroMessage();
            }

            @Override
            public List<UpcomingSport> onRequestExecute() throws IOException {
                List<UpcomingSport> list = new ArrayList<>();

                Document doc = Jsoup.connect(Urls.getLocalizedLiveBaseUrl() + Urls.LIVE_UPCOMING_SPORTS_URL)
                        .userAgent(NetworkUtils.USER_AGENT)
                        .timeout(NetworkUtils.TIMEOUT).get();
                // Only the first 100%-wide table is searched, and each td with height 40 inside it
                // becomes one sport.
                Element contentEl = doc.select("table[width=100%]").first();
                Elements sports = contentEl.select("td[height=40]");

                String title;
                String desc;
                String url;

                for (Element sport : sports) {
                    // Second link is the sport title, third the event count
                    Elements linkElements = sport.select("a");
                    // Link 0 is not used; link 1 supplies both the title text and its href.
                    Element titleEl = linkElements.get(1);
                    title = titleEl.text();
                    url = titleEl.attr("href");

                    Element descEl = linkElements.get(2);
                    // The third link's text is trimmed and stored as the description.
                    desc = descEl.text().trim();

                    UpcomingSport upcomingSport = new UpcomingSport(title, url, desc);
                    list.add(upcomingSport);
                }

                return list;
            }

            @Override
            public void onRequestEnd(List<UpcomingSport> result) {
                // Results arriving after the fragment has left its activity are dropped, because
                // getActivity and getString would have no context.
                if (!isActivityAvailable() || !isAdded()) {
                    return;
                }

                // An empty result shows the no-data message instead of an empty list.
                if (result.size() > 0) {
                    mAdapter = new UpcomingSportsAdapter(getActivity(), result);
                    mListView.setAdapter(mAdapter);

                    showProgress(false);
                } else {
                    showErrorMessage(getString(R.string.no_data), false);
                }
            }
        });
    }
}
