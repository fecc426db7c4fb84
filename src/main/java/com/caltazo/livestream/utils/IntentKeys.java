/*
 * Holds Intent extra keys for passing a title and a URL.
 */
package com.caltazo.livestream.utils;

public class IntentKeys {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
}
