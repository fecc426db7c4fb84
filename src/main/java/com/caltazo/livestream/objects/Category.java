package com.caltazo.livestream.objects;

import com.google.gson.annotations.SerializedName;

/**
 * One sport channel category of the categories feed; url is its playlist address.
 */
public class Category
{
	@SerializedName("title")
	private String mTitle;
	@SerializedName("url")
	private String mUrl;

	public String getTitle()
	{
		return mTitle;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public String toString() {
		return mTitle;
	}
}
