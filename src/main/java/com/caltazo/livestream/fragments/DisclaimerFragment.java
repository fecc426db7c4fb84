package com.caltazo.livestream.fragments;

import android.content.Context;

import com.caltazo.livestream.MyApplication;
import com.caltazo.livestream.R;

/**
 * The disclaimer section: its text shown in a BrowserFragment under the section's title.
 */
public class DisclaimerFragment {

    public static BrowserFragment newInstance() {
        Context context = MyApplication.getContext();
        return BrowserFragment.newInstance(context.getString(R.string.item_disclaimer),
                context.getString(R.string.disclaimer));
    }

}
