/*
 * Base for fragments that resolve a page to an embedded video address and offer to open it.
 * Subclasses call getVideoUrl with a title and page URL; a progress dialog is up while
 * NetworkUtils.executeRequest runs the listener. The listener fetches the page with Jsoup and
 * takes the src of the first iframe inside a table with background #aaaaaa. A found address goes
 * to DialogUtils.showLeavingAlertDialog, while a failure or missing iframe shows an error toast.
 */
package com.caltazo.livestream.fragments;

import android.app.ProgressDialog;
import android.util.Log;

import com.caltazo.livestream.R;
import com.caltazo.livestream.interfaces.RequestListener;
import com.caltazo.livestream.utils.DialogUtils;
import com.caltazo.livestream.utils.NetworkUtils;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public abstract class VideoUrlsFragment extends LoadingFragment {

    protected void getVideoUrl(final String title, final String url) {
        // Created before the request so that one dialog is shown in onRequestStart and dismissed
        // when it ends or fails.
        final ProgressDialog dlg = new ProgressDialog(getActivity());
        dlg.setMessage(getString(R.string.loading));

        NetworkUtils.<String>executeRequest(new RequestListener<String>() {

            @Override
            public void onRequestStart() {
                dlg.show();
            }

            @Override
            public void onError() {
                // The dialog is dismissed only while the fragment is attached and the dialog is
                // visible; the toast is shown in every case.
                if (isActivityAvailable() && isAdded() && dlg.isShowing()) {
                    dlg.dismiss();
                }
                showToast(R.string.unexpected_error);
            }

            @Override
            public String onRequestExecute() throws IOException {
                // Stays null when no matching iframe exists, which onRequestEnd reports as an
                // error.
                String iframeUrl = null;

                Document doc = Jsoup.connect(url)
                        .userAgent(NetworkUtils.USER_AGENT)
                        .timeout(NetworkUtils.TIMEOUT).get();
                Element iframe = doc.select("table[bgcolor=#aaaaaa]").select("iframe").first();
                if (iframe != null) {
                    iframeUrl = iframe.attr("src");
                }

                return iframeUrl;
            }

            @Override
            public void onRequestEnd(String result) {

                Log.d("testing", "Result: "+result);

                // Results arriving after the fragment has left its activity are ignored.
                if (!isActivityAvailable() || !isAdded()) {
                    return;
                }

                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }

                if (result != null) {
                    // Protocol-relative URLs get an explicit scheme
                    if (result.startsWith("//")) {
                        result = "http:" + result;
                    }

                    DialogUtils.showLeavingAlertDialog(getActivity(), title, result);
                } else {
                    showToast(R.string.unexpected_error);
                }
            }
        });
    }
}
