/*
 * Wraps the app's default SharedPreferences in one lazily created, process-wide instance; callers
 * call initialize with a Context first, then read through getSharedPreferences.
 */
package com.prirario;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesInstance {
	/**
	 * Stays null until initialize runs, so getSharedPreferences returns null before then.
	 */
	SharedPreferences sp;

	private SharedPreferencesInstance() {
		
	}
	
	public static SharedPreferencesInstance getInstance(){
		return SharedPreferencesInstance.SharedPreferencesInstanceHolder.INSTANCE;
	}
	
	/**
	 * A later call replaces sp with the context's default preferences.
	 */
	public void initialize(Context context){
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public SharedPreferences getSharedPreferences(){
		return sp;
	}
	
	 // Holder class: the singleton is created lazily on first access to getInstance()
	 private static class SharedPreferencesInstanceHolder {
	        public static final SharedPreferencesInstance INSTANCE = new SharedPreferencesInstance();
	    }
}
