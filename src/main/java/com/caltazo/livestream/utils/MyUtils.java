/*
 * Persists app flags and settings in the SharedPreferences returned by SharedPreferencesInstance.
 * Each key has a setter that writes through commit() and a getter that supplies a default when the
 * key is absent. The custom ad package list is stored as a JSON string through Gson, and the
 * instruction flag is switched by the checkbox in DialogUtils. isAppInstalled is the only helper
 * that queries PackageManager instead of preferences.
 */
package com.caltazo.livestream.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirario.SharedPreferencesInstance;
import com.prirario.Utils;

import java.lang.reflect.Type;
import java.util.List;

public class MyUtils extends Utils {

    /**
     * These are the preference keys. Renaming one leaves values already stored under the old name
     * unreachable on installed devices.
     */
    private static final String KEY_CONFIGURATION = "key_configuration";
    private static final String KEY_SHOW_INSTRUCTIONS = "key_show_instructions";
    private static final String KEY_SHOW_ADMOB = "key_show_admob";
    private static final String KEY_SHOW_ADMOB_BANNER = "key_show_admob_banner";
    private static final String KEY_RATE_URL = "key_rate_url";
    private static final String KEY_SHOW_CUSTOM_AD = "key_show_custom_ad";
    private static final String KEY_CUSTOM_AD_PACKAGES = "key_custom_ad_packages";
    private static final String KEY_INTERSETIAL_TYPE = "key_intersetial_type";
    private static final String KEY_LAST_TIME = "key_last_time";
    private static final String KEY_PLUS_ONE = "key_plus_one";

    /**
     * commit() writes synchronously on the calling thread and returns whether it succeeded. This
     * setter and the others do not use that return value.
     */
    public static void setConfigurationValid(boolean isValid) {
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putBoolean(KEY_CONFIGURATION, isValid)
                .commit();
    }

    /**
     * Defaults to false, so a fresh install counts as not configured until
     * setConfigurationValid(true) runs.
     */
    public static boolean isConfigurationValid() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getBoolean(KEY_CONFIGURATION, false);
    }

    public static void setShowInstructions(boolean isShow) {
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putBoolean(KEY_SHOW_INSTRUCTIONS, isShow)
                .commit();
    }

    /**
     * Defaults to true, so the instructions show until the checkbox in
     * showAcestreamInstructionsAlertDialog is ticked, which stores false here.
     */
    public static boolean shouldShowInstructionsDialog() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getBoolean(KEY_SHOW_INSTRUCTIONS, true);
    }

    public static void setShowAdmob(boolean isShow) {
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putBoolean(KEY_SHOW_ADMOB, isShow)
                .commit();
    }

    /**
     * Every ad flag defaults to false, so each reads as disabled until its setter stores true.
     */
    public static boolean shouldShowAdmob() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getBoolean(KEY_SHOW_ADMOB, false);
    }

    public static void setShowAdmobBanner(boolean isShow) {
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putBoolean(KEY_SHOW_ADMOB_BANNER, isShow)
                .commit();
    }

    public static boolean shouldShowAdmobBanner() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getBoolean(KEY_SHOW_ADMOB_BANNER, false);
    }

    public static void setRateUrl(String rateUrl) {
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putString(KEY_RATE_URL, rateUrl)
                .commit();
    }

    /**
     * Returns an empty string, not null, when nothing was stored.
     */
    public static String getRateUrl() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getString(KEY_RATE_URL, "");
    }

    public static void setShowCustomAd(boolean isShow) {
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putBoolean(KEY_SHOW_CUSTOM_AD, isShow)
                .commit();
    }

    public static boolean shouldShowCustomAd() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getBoolean(KEY_SHOW_CUSTOM_AD, false);
    }

    /**
     * Serializes the list to a JSON array string, for example ["a.b","c.d"]. Gson turns a null
     * list into the string "null".
     */
    public static void setCustomAdPackages(List<String> packages) {
        String packagesJson = new Gson().toJson(packages);
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putString(KEY_CUSTOM_AD_PACKAGES, packagesJson)
                .commit();
    }

    /**
     * The anonymous TypeToken subclass captures the generic type, so Gson builds a List<String>.
     * The "[]" default makes an unset key give an empty list rather than null.
     */
    public static List<String> getCustomAdPackages() {
        Type listType = new TypeToken<List<String>>() {}.getType();
        String json = SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getString(KEY_CUSTOM_AD_PACKAGES, "[]");
        List<String> programs = new Gson().fromJson(json, listType);
        return programs;
    }

    /**
     * The default is the current epoch time in seconds, so an unset key reads as the present
     * moment. For example, now - getLastTime() gives 0 on first use.
     */
    public static long getLastTime() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getLong(KEY_LAST_TIME, System.currentTimeMillis() / 1000);
    }

    public static void setLastTime(long lastTime) {
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putLong(KEY_LAST_TIME, lastTime)
                .commit();
    }

    public static boolean hasPlusOneCompleted() {
        return SharedPreferencesInstance.getInstance().getSharedPreferences()
                .getBoolean(KEY_PLUS_ONE, false);
    }

    public static void setPlusOneCompleted(boolean isCompleted) {
        SharedPreferencesInstance.getInstance().getSharedPreferences()
                .edit()
                .putBoolean(KEY_PLUS_ONE, isCompleted)
                .commit();
    }

    /**
     * Looks up the package name with getApplicationInfo and discards the result. Only whether
     * NameNotFoundException is thrown decides the answer.
     */
    public static boolean isAppInstalled(Context context, String appName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(appName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
