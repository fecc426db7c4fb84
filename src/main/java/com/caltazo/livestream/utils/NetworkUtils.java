/*
 * Runs caller-supplied work off the main thread with AsyncTask and reports back through listener
 * callbacks. onRequestStart fires first, then either onRequestEnd with the result or onError if
 * the work threw. The two overloads differ only in carrying a single T or a List<T>. The constants
 * give a desktop browser user agent, a timeout and a body size cap for requests.
 */
package com.caltazo.livestream.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.caltazo.livestream.interfaces.ListRequestListener;
import com.caltazo.livestream.interfaces.RequestListener;

import java.util.List;

public class NetworkUtils {

    public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko)" +
            " Chrome/41.0.2272.118 Safari/537.36";
    public static final int TIMEOUT = 15000;
    /**
     * 1024 * 1024 * 10 = 10,485,760.
     */
    public static final int MAX_BODY_SIZE = 1024 * 1024 * 10;

    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread. The task must be created and executed from the main thread. The result is kept in a
     * field of the anonymous task so it can pass from the background step to onPostExecute.
     */
    public static <T> void executeRequest(final RequestListener<T> listener) {
        new AsyncTask<Void, Void, Integer>() {

            private T mResult;

            @Override
            protected void onPreExecute() {
                if (listener != null) {
                    listener.onRequestStart();
                }
            }

            // Any Exception from onRequestExecute is logged and turned into -1, which sends
            // control to onError. A null listener returns 0 and triggers no callbacks.
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    if (listener != null) {
                        mResult = listener.onRequestExecute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("testing", "Error: " + e.toString());
                    return -1;
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == 0) {
                    if (listener != null) {
                        listener.onRequestEnd(mResult);
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        }.execute();
    }

    /**
     * Same flow as the single-value overload, with mItems carrying the list from the background
     * step to onRequestEnd.
     */
    public static <T> void executeRequest(final ListRequestListener<T> listener) {
        new AsyncTask<Void, Void, Integer>() {

            private List<T> mItems;

            @Override
            protected void onPreExecute() {
                if (listener != null) {
                    listener.onRequestStart();
                }
            }

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    if (listener != null) {
                        mItems = listener.onRequestExecute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("testing", "Error: " + e.toString());
                    return -1;
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == 0) {
                    if (listener != null) {
                        listener.onRequestEnd(mItems);
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        }.execute();
    }
}
