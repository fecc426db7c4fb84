/*
 * Represents one row of a live-score list, which can be either a match or a league header. The
 * first constructor builds a match row with teams, flags, URLs, score and status. The second
 * builds a header row carrying only the league name and flag, with isLeague set to true. The has*
 * methods report whether an optional value is present.
 */
package com.caltazo.livestream.objects;

import java.util.List;

public class LiveScoreMatch
{
	private String mMatchTime;
	private String mTeam1;
	private String mTeam2;
	private String mFlag1;
	private String mFlag2;
	private String mTeam1Url;
	private String mTeam2Url;
	private String mVideoUrl;
	private String mScore;
	private String mStatus;
	private String mLeague;
	private String mLeagueFlag;
	/**
	 * This is true only for rows built by the league-header constructor and is false by default
	 * for match rows.
	 */
	private boolean mIsLeague;
	/**
	 * This stays null until setOptions is called, because neither constructor sets it.
	 */
	private List<DetailsOption> mOptions;

	/**
	 * Match rows leave mLeague and mLeagueFlag null, so hasFlag must not be called on them.
	 */
	public LiveScoreMatch(String matchTime, String team1, String team2, String flag1, String flag2, String team1Url, String team2Url, String score, String status, String videoUrl)
	{
		setMatchTime(matchTime);
		setTeam1(team1);
		setTeam2(team2);
		setFlag1(flag1);
		setFlag2(flag2);
		setTeam1Url(team1Url);
		setTeam2Url(team2Url);
		setScore(score);
		setStatus(status);
		setVideoUrl(videoUrl);
	}

	/**
	 * Header rows leave all match fields null, including status, so isLive must not be called on
	 * them.
	 */
	public LiveScoreMatch(String league, String leagueFlag)
	{
		setLeague(league);
		setLeagueFlag(leagueFlag);
		// The boolean overload of setLeague marks the row as a header. The String overload above
		// stores the name.
		setLeague(true);
	}

	public String getMatchTime()
	{
		return mMatchTime;
	}

	public void setMatchTime(String matchTime)
	{
		this.mMatchTime = matchTime;
	}

	public String getTeam1()
	{
		return mTeam1;
	}

	public void setTeam1(String team1)
	{
		this.mTeam1 = team1;
	}

	public String getTeam2()
	{
		return mTeam2;
	}

	public void setTeam2(String team2)
	{
		this.mTeam2 = team2;
	}

	public String getFlag1() {
		return mFlag1;
	}

	public void setFlag1(String flag) {
		this.mFlag1 = flag;
	}

	public String getFlag2() {
		return mFlag2;
	}

	public void setFlag2(String flag) {
		this.mFlag2 = flag;
	}

	public String getScore() {
		return mScore;
	}

	public void setScore(String score) {
		this.mScore = score;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getLeague() {
		return mLeague;
	}

	public void setLeague(String league) {
		this.mLeague = league;
	}

	public boolean isLeague() {
		return mIsLeague;
	}

	public void setLeague(boolean isLeague) {
		this.mIsLeague = isLeague;
	}

	public String getLeagueFlag() {
		return mLeagueFlag;
	}

	public void setLeagueFlag(String leagueFlag) {
		this.mLeagueFlag = leagueFlag;
	}

	public boolean hasFlag() {
		// The league flag must be non-null. An empty string counts as having no flag.
		return getLeagueFlag().length() > 0;
	}

	public boolean isLive() {
		// This is a case-sensitive substring test on a non-null status, so "Live 45'" gives true,
		// while "live" and "FT" give false.
		return getStatus().contains("Live");
	}

	public String getTeam1Url() {
		return mTeam1Url;
	}

	public void setTeam1Url(String team1Url) {
		this.mTeam1Url = team1Url;
	}

	public boolean hasTeam1Url()
	{
		// Unlike hasFlag, this check allows null, so a missing or empty URL both give false.
		return getTeam1Url() != null && getTeam1Url().length() > 0;
	}

	public String getTeam2Url() {
		return mTeam2Url;
	}

	public void setTeam2Url(String team2Url) {
		this.mTeam2Url = team2Url;
	}

	public boolean hasTeam2Url()
	{
		return getTeam2Url() != null && getTeam2Url().length() > 0;
	}

	public String getVideoUrl() {
		return mVideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.mVideoUrl = videoUrl;
	}

	public boolean hasVideoUrl()
	{
		return getVideoUrl() != null && getVideoUrl().length() > 0;
	}

	public List<DetailsOption> getOptions() {
		return mOptions;
	}

	public void setOptions(List<DetailsOption> options) {
		this.mOptions = options;
	}

	public boolean hasOptions() {
		// Options must have been set first. An empty list gives false.
		return getOptions().size() > 0;
	}
}
