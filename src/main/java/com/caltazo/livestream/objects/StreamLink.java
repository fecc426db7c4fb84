/*
 * Holds a stream's title, language and address, and sorts the address into a kind by its prefix.
 */
package com.caltazo.livestream.objects;

/**
 * One stream of an event page. The address decides its type: acestream://, sop:// or a web page.
 */
public class StreamLink
{
	private String mTitle;
	private String mLanguage;
	private String mUrl;

	public StreamLink(String title, String language, String url)
	{
		setTitle(title);
		setLanguage(language);
		setUrl(url);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public void setLanguage(String language) {
		this.mLanguage = language;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public boolean isAcestream() {
		// The prefix tests are case-sensitive and read the url directly, so a null url throws.
		return getUrl().startsWith("acestream://");
	}

	public boolean isSopcast() {
		return getUrl().startsWith("sop://");
	}

	public boolean isWeb() {
		// Only the first four letters are tested, so "https" addresses also count as web.
		return getUrl().startsWith("http");
	}
}
