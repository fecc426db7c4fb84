/*
 * Holds the app settings that Gson fills from JSON through the serialized names, with a getter and
 * setter for each value. Its one piece of logic is isValid, which combines the link mode with the
 * country check in isCountryValid.
 */
package com.caltazo.livestream.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfiguration
{
	@SerializedName("country")
	private String mCountry;
	@SerializedName("show_links")
	private int mShowLinks;
	@SerializedName("show_admob")
	private boolean mShowAdmob;
	@SerializedName("show_admob_banner")
	private boolean mShowAdmobBanner;
	@SerializedName("rate_url")
	private String mRateUrl;
	@SerializedName("custom_ad_packages")
	private List<String> mCustomAdPackages;
	@SerializedName("show_custom_ad")
	private boolean mShowCustomAd;

	/**
	 * These are the link modes compared against mShowLinks. Any other value, such as the -1 set by
	 * the constructor, matches none of them.
	 */
	private static final int HIDE_ALL = 0;
	private static final int SHOW_MORE = 1;
	private static final int SHOW_ALL = 2;

	public AppConfiguration()
	{
		// Gson calls a no-argument constructor when one exists, so this -1 remains when the JSON
		// has no "show_links" key, and isValid then returns false.
		setShowLinks(-1);
	}

	public int getShowLinks()
	{
		return mShowLinks;
	}

	public void setShowLinks(int showLinks)
	{
		this.mShowLinks = showLinks;
	}

	public String getCountry()
	{
		return mCountry;
	}

	public void setCountry(String country)
	{
		this.mCountry = country;
	}

	public boolean isCountryValid()
	{
		// The match is exact and case-sensitive, so "us" or "GB" count as valid. Only null, "US"
		// and "UK" are rejected.
		if(mCountry == null || mCountry.equals("US") || mCountry.equals("UK"))
			return false;
		return true;
	}

	public boolean isValid()
	{
		// A value of 2 is valid for any country. A value of 1 is valid only if isCountryValid
		// passes, so 1 with "DE" is true and 1 with "US" is false. Any other value, including 0
		// and -1, is false.
		return mShowLinks == SHOW_ALL || (mShowLinks == SHOW_MORE && isCountryValid());
	}

	public boolean isShowAdmob()
	{
		return mShowAdmob;
	}

	public void setShowAdmob(boolean mShowAdmob)
	{
		this.mShowAdmob = mShowAdmob;
	}

	public boolean isShowAdmobBanner()
	{
		return mShowAdmobBanner;
	}

	public void setShowAdmobBanner(boolean mShowAdmobBanner)
	{
		this.mShowAdmobBanner = mShowAdmobBanner;
	}

	public String getRateUrl()
	{
		return mRateUrl;
	}

	public void setRateUrl(String mRateUrl)
	{
		this.mRateUrl = mRateUrl;
	}

	public boolean isShowCustomAd()
	{
		return mShowCustomAd;
	}

	public void setShowCustomAd(boolean mShowCustomAd)
	{
		this.mShowCustomAd = mShowCustomAd;
	}

	public List<String> getCustomAdPackages()
	{
		return mCustomAdPackages;
	}

	public void setCustomAdPackages(List<String> mCustomAdPackages)
	{
		this.mCustomAdPackages = mCustomAdPackages;
	}
}
