/*
 * Displays either a web page or a raw HTML string in a WebView, with the title and content passed
 * in as arguments by newInstance. onCreate reads both back, onViewCreated configures and loads the
 * WebView, and onActivityCreated sets the action bar title.
 */
package com.caltazo.livestream.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.utils.IntentKeys;

public class BrowserFragment extends BaseFragment {

    private WebView mWebView;

    private String mTitle;

    private String mHtml;

    public static BrowserFragment newInstance(String title, String html) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString(IntentKeys.EXTRA_TITLE, title);
        // The content is stored under the URL key whether it is an address or markup.
        args.putString(IntentKeys.EXTRA_URL, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        Bundle data = getArguments();
        mTitle = data.getString(IntentKeys.EXTRA_TITLE);
        mHtml = data.getString(IntentKeys.EXTRA_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root of the fragment_browser layout is itself the WebView.
        mWebView = (WebView) view;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (mHtml.startsWith("http://") || mHtml.startsWith("https://")) {
            mWebView.loadUrl(mHtml);
        } else {
            mWebView.loadDataWithBaseURL(null, mHtml, "text/html", "UTF-8", null);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(mTitle);
    }

}
