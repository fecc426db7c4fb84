/*
 * Holds one match row as plain strings: status, date, time, teams, league and league flag URL. No
 * value is parsed or checked.
 */
package com.caltazo.livestream.objects;

public class ChannelMatch
{
	private String mStatus;
	private String mDate;
	private String mTime;
	private String mTeams;
	private String mLeague;
	private String mLeagueFlagUrl;

	/**
	 * Every field is filled through its setter, in argument order. Date and time stay separate
	 * strings, so nothing combines or validates them, and a null argument is stored as null.
	 */
	public ChannelMatch(String status, String date, String time, String teams, String league, String leagueFlagUrl) {
		setStatus(status);
		setDate(date);
		setTime(time);
		setTeams(teams);
		setLeague(league);
		setLeagueFlagUrl(leagueFlagUrl);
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

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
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

	public String getLeagueFlagUrl() {
		return mLeagueFlagUrl;
	}

	public void setLeagueFlagUrl(String leagueFlagUrl) {
		this.mLeagueFlagUrl = leagueFlagUrl;
	}
}
