// Stand-in for the PushApps push SDK, which no registry serves: it keeps its settings and sends
// nothing.
package com.groboot.pushapps;

import android.content.Context;

public class PushManager {

    private static PushManager sInstance;

    private int mDeviceIdType;
    private boolean mStackNotifications;
    private int mNotificationIcon;

    public static PushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public static void init(Context context, String projectNumber, String appToken) {
    }

    public void setDeviceIDType(int type) {
        mDeviceIdType = type;
    }

    public void setShouldStackNotifications(boolean shouldStack) {
        mStackNotifications = shouldStack;
    }

    public void setNotificationIcon(int iconResId) {
        mNotificationIcon = iconResId;
    }
}
