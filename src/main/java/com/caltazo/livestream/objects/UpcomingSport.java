package com.caltazo.livestream.objects;

import com.caltazo.livestream.utils.Urls;

/**
 * A sport of the all-upcoming-sports page; desc is its event count text.
 */
public class UpcomingSport
{
	private String mTitle;
	private String mUrl;
	private String mDesc;

	public UpcomingSport(String title, String url, String desc)
	{
		setTitle(title);
		setUrl(url);
		setDesc(desc);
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

	/**
	 * The href is site-relative, so the live site's base goes in front.
	 */
	public String getFullUrl() {
		return Urls.LIVE_BASE_URL + mUrl;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String desc) {
		this.mDesc = desc;
	}
}
