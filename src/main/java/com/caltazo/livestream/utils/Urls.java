/*
 * Collects the absolute base URLs and relative paths the app requests or opens.
 * getLocalizedLiveBaseUrl derives a language-specific live base URL from a string resource.
 */
package com.caltazo.livestream.utils;

import android.content.Context;

import com.caltazo.livestream.MyApplication;
import com.caltazo.livestream.R;

public class Urls {

    public static final String MAIN_URL = "http://downloads-host.example";
    public static final String LIVE_BASE_URL = "http://livetv.sx";

    /**
     * These relative paths start and end with a slash, so appending one to a base URL gives a full
     * path.
     */
    public static final String LIVE_UPCOMING_SPORTS_URL = "/allupcomingsports/";
    public static final String LIVE_SCORES_IN_PLAY_URL = "/livescore/";
    public static final String LIVE_SCORES_RESULTS_URL = "/results/";
    public static final String LIVE_REVIEWS_URL = "/video/";

    public static final String SPORT_CHANNELS_BASE_URL = "http://www.livesoccertv.com";
    public static final String SPORT_CHANNELS_URL = SPORT_CHANNELS_BASE_URL + "/channels/";

    public static final String ACESTREAM_URL = Urls.MAIN_URL + "/sports/aceplayer.apk";
    public static final String SOPCAST_URL = Urls.MAIN_URL + "/sports/sopcast.apk";
    public static final String INSTRUCTIONS_URL = "https://www.youtube.com/watch?v=vf1pCF9aJ-4";

    /**
     * Reads the language string resource for the current locale through MyApplication's context,
     * so no Context parameter is needed. It appends that string to LIVE_BASE_URL unless it is
     * "ru", which keeps the bare base. For example, "en" gives LIVE_BASE_URL + "en".
     */
    public static String getLocalizedLiveBaseUrl() {
        Context context = MyApplication.getContext();
        String localePrefix = context.getString(R.string.language);
        String baseUrl = Urls.LIVE_BASE_URL;
        if (!localePrefix.equals("ru")) {
            baseUrl += localePrefix;
        }
        return baseUrl;
    }
}
