package com.caltazo.livestream.objects;

import com.caltazo.livestream.utils.Urls;

/**
 * A titled link of a match. The pages give site-relative hrefs, so getFullUrl() puts the live
 * site's base in front.
 */
public class DetailsOption
{
	private String mTitle;
	private String mUrl;

	public DetailsOption(String title, String url)
	{
		setTitle(title);
		setUrl(url);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getFullUrl() {
		return Urls.LIVE_BASE_URL + mUrl;
	}
}
