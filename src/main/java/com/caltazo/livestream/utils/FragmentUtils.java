/*
 * Holds the tag string under which the date picker fragment is registered.
 */
package com.caltazo.livestream.utils;

public class FragmentUtils {

    public static final String TAG_DATE_PICKER = "tag_date_picker";

}
