/*
 * Holds one upcoming event as strings and treats any non-empty status as live.
 */
package com.caltazo.livestream.objects;

public class UpcomingEvent
{
	private String mStatus;
	private String mDate;
	private String mTeams;
	private String mLeague;
	private String mUrl;

	/**
	 * The argument order (teams, date, league, status, url) differs from the order of the fields,
	 * so callers must follow the parameter list.
	 */
	public UpcomingEvent(String teams, String date, String league, String status, String url) {
		setStatus(status);
		setDate(date);
		setTeams(teams);
		setLeague(league);
		setUrl(url);
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getTeams() {
		return mTeams;
	}

	public void setTeams(String teams) {
		this.mTeams = teams;
	}

	public String getLeague() {
		return mLeague;
	}

	public void setLeague(String league) {
		this.mLeague = league;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public boolean isLive() {
		// The status must be non-null. An empty status gives false, while any text, even "HT",
		// gives true.
		return getStatus().length() > 0;
	}
}
