/*
 * Lists channels from an M3U playlist at the URL given in the arguments, and opens a tapped
 * channel's URL with an ACTION_VIEW intent. The first three rows always open. Other rows start
 * RewardActivity for a result when mRewardTimer.isPassed() is true, and open directly otherwise.
 * mHandler ticks once a second between onStart and onStop to update the counter text. The same
 * timer is handed to ChannelsAdapter, and the adapter is refreshed when the timer passes or a
 * reward result arrives.
 */
package com.caltazo.livestream.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.RewardActivity;
import com.caltazo.livestream.adapters.ChannelsAdapter;
import com.caltazo.livestream.interfaces.ListRequestListener;
import com.caltazo.livestream.objects.Channel;
import com.caltazo.livestream.objects.RewardTimer;
import com.caltazo.livestream.utils.DialogUtils;
import com.caltazo.livestream.utils.IntentKeys;
import com.caltazo.livestream.utils.M3UParser;
import com.caltazo.livestream.utils.MyUtils;
import com.caltazo.livestream.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SportChannelsFragment extends LoadingFragment {

    /**
     * This is the only message code mHandler acts on; other messages are ignored.
     */
    private static final int MESSAGE_UPDATE_COUNTER = 1001;

    /**
     * Title and URL go into the arguments bundle, which the system keeps when it recreates the
     * fragment. onCreate reads them from there, so instances must come from this method.
     */
    public static SportChannelsFragment newInstance(String title, String url) {
        SportChannelsFragment f = new SportChannelsFragment();

        Bundle data = new Bundle();
        data.putString(IntentKeys.EXTRA_TITLE, title);
        data.putString(IntentKeys.EXTRA_URL, url);
        f.setArguments(data);

        return f;
    }

    private ListView mListView;
    private String mTitle;
    private String mUrl;
    private TextView mCounterView;
    private RewardTimer mRewardTimer;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MESSAGE_UPDATE_COUNTER) {
                return;
            }

            Log.d("testing", "Updating handler");

            // Each tick rewrites the counter. Once the timer has passed, the list is refreshed
            // once and pending ticks are dropped, so ticking stops until the next onStart.
            // Otherwise the next tick is queued 1000 ms later.
            mCounterView.setText(mRewardTimer.getFormattedTime());

            if (mRewardTimer.isPassed()) {
                // Refresh adapter
                refreshAdapter();
                removeMessages(MESSAGE_UPDATE_COUNTER);
            } else {
                sendEmptyMessageDelayed(MESSAGE_UPDATE_COUNTER, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle data = getArguments();
        mTitle = data.getString(IntentKeys.EXTRA_TITLE);
        mUrl = data.getString(IntentKeys.EXTRA_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        return inflater.inflate(R.layout.fragment_sport_channels, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel item = (Channel) parent.getItemAtPosition(position);

                // First three elements are free (index from 0)
                boolean isFree = position < 3;

                // For example, row 5 with the timer passed starts RewardActivity, row 5 otherwise
                // opens its URL, and row 1 always opens.
                if (!isFree && mRewardTimer.isPassed()) {
                    RewardActivity.startForResult(SportChannelsFragment.this);
                } else {
                    openUrl(item.getUrl());
                }
            }
        });

        mCounterView = (TextView) view.findViewById(R.id.counter_view);
        // The timer starts from the stored value of MyUtils.getLastTime, and its text is prefixed
        // with the time_left string.
        mRewardTimer = new RewardTimer(MyUtils.getLastTime());
        mRewardTimer.setTimerPrefix(getString(R.string.time_left));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActionBarTitle(mTitle);

        loadContent();
    }

    @Override
    public void onStart() {
        // The counter shows the current value at once, before the first tick arrives.
        mCounterView.setText(mRewardTimer.getFormattedTime());
        super.onStart();

        // Ticks run only while the fragment is started; onStop cancels them.
        configureHandler(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        configureHandler(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.channels, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_instructions:
                DialogUtils.showAcestreamInstructionsAlertDialog(getActivity());
                break;
            default:
                // Items this fragment does not handle go to the superclass.
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code OK with request code 101 counts. The timer's finish time is re-read
        // from MyUtils.getLastTime and the rows are redrawn so they reflect it.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            mRewardTimer.setFinishTime(MyUtils.getLastTime());
            refreshAdapter();
        }
    }

    @Override
    protected void onTryAgainClick() {
        loadContent();
    }

    private void loadContent() {
        NetworkUtils.executeRequest(new ListRequestListener<Channel>() {

            @Override
            public void onRequestStart() {
                showProgress(true);
            }

            @Override
            public void onError() {
                showErroMessage();
            }

            @Override
            public List<Channel> onRequestExecute() throws IOException {
                List<Channel> list;

                // Every exception from download or parsing is caught and turned into an empty
                // list. This method then returns normally, and onRequestEnd shows the no-data
                // message with a retry button.
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet(mUrl);
                    HttpResponse response = client.execute(request);
                    InputStream in = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line terminators, so each line is rejoined with "\n"
                        // before the whole text goes to M3UParser.
                        str.append(line).append("\n");
                    }
                    in.close();

                    list = M3UParser.parse(str.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("testing", "Error while parsing m3u: " + e.toString());

                    list = new ArrayList<Channel>();
                }

                return list;
            }

            @Override
            public void onRequestEnd(List<Channel> result) {
                if (!isActivityAvailable() || !isAdded()) {
                    return;
                }

                // Both null and empty results count as no data.
                if (result != null && !result.isEmpty()) {

                    // The adapter gets the same RewardTimer instance that the counter and click
                    // handler use.
                    ChannelsAdapter adapter = new ChannelsAdapter(getActivity(), result, mRewardTimer);
                    mListView.setAdapter(adapter);
                    showProgress(false);

                    // The instructions dialog appears after every successful load, retries
                    // included, until its "don't show" box is checked.
                    if (MyUtils.shouldShowInstructionsDialog()) {
                        DialogUtils.showAcestreamInstructionsAlertDialog(getActivity());
                    }
                } else {
                    // Unlike the reviews list, an empty playlist offers a retry, since there is no
                    // other way to reload here.
                    showErrorMessage(getString(R.string.no_data), true);
                }
            }

        });
    }

    protected void refreshAdapter() {
        // Before the first successful load the list has no adapter, so early ticks do nothing.
        BaseAdapter adapter = (BaseAdapter) mListView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void configureHandler(boolean shouldActivate) {
        // Pending ticks are always removed first, so repeated onStart calls never run two tick
        // chains at once.
        mHandler.removeMessages(MESSAGE_UPDATE_COUNTER);
        if (shouldActivate) {
            mHandler.sendEmptyMessage(MESSAGE_UPDATE_COUNTER);
        }
    }

    /**
     * An ActivityNotFoundException, raised when no installed app handles the URL, leads to an
     * alert dialog instead.
     */
    private void openUrl(String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // AceStream not installed
            DialogUtils.showAceAlertDialog(getActivity());
        }
    }
}
