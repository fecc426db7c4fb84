// Stand-in for the Appnext ad SDK, which no registry serves: it keeps whether its bubble is open
// and shows no ads.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

    private String mAppId;
    private boolean mBubbleVisible;

    public Appnext(Context context) {
    }

    public void setAppID(String appId) {
        mAppId = appId;
    }

    public void showBubble() {
        mBubbleVisible = true;
    }

    public void hideBubble() {
        mBubbleVisible = false;
    }

    public boolean isBubbleVisible() {
        return mBubbleVisible;
    }
}
