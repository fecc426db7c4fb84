package com.prirario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Utils {
	Context context;

	/**
	 * Protected so that subclasses such as MyUtils can share getInstance().
	 */
	protected Utils() {

	}

	public static Utils getInstance(){
		return Utils.UtilsHolder.INSTANCE;
	}

	/**
	 * Call before haveNetworkConnection; a later call replaces the stored context.
	 */
	public void initialize(Context context){
		this.context = context;
	}

	public boolean haveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Asks the user to rate the app; yes opens its store page.
	 */
	public void rateApp(final Activity activity) {
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setIcon(R.drawable.ic_launcher);
		adb.setTitle(R.string.rate_app);
		adb.setMessage(R.string.rate_message);
		adb.setNegativeButton(R.string.not_now, null);
		adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		});
		adb.create().show();
	}

	 // Holder class: the singleton is created lazily on first access to getInstance()
	 private static class UtilsHolder {
	        public static final Utils INSTANCE = new Utils();
	    }
}
