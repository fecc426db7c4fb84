/*
 * Sets up process-wide state once at startup: it keeps the application context for getContext,
 * initializes the shared preferences and MyUtils singletons, initializes the ImageLoader, and
 * configures push messaging to stack its notifications under the launcher icon.
 */
package com.caltazo.livestream;

import android.app.Application;
import android.content.Context;

import com.groboot.pushapps.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caltazo.livestream.utils.MyUtils;
import com.prirario.SharedPreferencesInstance;

public class MyApplication extends Application {
	private static final String GOOGLE_API_PROJECT_NUMBER = "YOUR_GOOGLE_API_PROJECT_NUMBER";
    private static final String PUSHAPPS_APP_TOKEN = "YOUR_PUSHAPPS_APP_TOKEN";
    
    /**
     * Null until onCreate runs, so getContext returns null before then.
     */
    private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		SharedPreferencesInstance.getInstance().initialize(getApplicationContext());
		MyUtils.getInstance().initialize(getApplicationContext());

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();

		// ImageLoader must be initialized before MainActivity calls displayImage for the flag
		// images.
		ImageLoader.getInstance().init(config);
		PushManager.getInstance(getApplicationContext()).setDeviceIDType(2);
		PushManager.init(getApplicationContext(), GOOGLE_API_PROJECT_NUMBER, PUSHAPPS_APP_TOKEN);
		// PushApps stacks the notifications and show the Icon that you set below
        PushManager.getInstance(getApplicationContext()).setShouldStackNotifications(true);
        PushManager.getInstance(getApplicationContext()).setNotificationIcon(R.drawable.ic_launcher);
	}
	
	public static Context getContext() {
		return mContext;
	}

}
