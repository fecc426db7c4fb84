/*
 * Pairs a channel title with a URL, either adding a base URL prefix to the given path or keeping
 * the value unchanged when the channel is flagged as ace.
 */
package com.caltazo.livestream.objects;

import com.google.gson.annotations.SerializedName;
import com.caltazo.livestream.utils.Urls;

public class Channel
{
	@SerializedName("title")
	private String mTitle;
	@SerializedName("url")
	private String mUrl;
	boolean mIsAce;

	public Channel(String title, String url)
	{
		this(title, url, false);
	}

	public Channel(String title, String url, boolean isAce)
	{
		// The flag must be set before setUrl runs, because setUrl branches on it. If the order
		// were swapped, every URL would get the prefix.
		mIsAce = isAce;
		setTitle(title);
		setUrl(url);
	}

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String mTitle)
	{
		this.mTitle = mTitle;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public void setUrl(String mUrl)
	{
		// Gson sets fields directly, so a URL it reads goes into mUrl without this prefixing.
		if(mIsAce)
			this.mUrl = mUrl;
		else
			this.mUrl = Urls.SPORT_CHANNELS_BASE_URL + mUrl;
	}

	public String toString() {
		return mTitle;
	}
}
