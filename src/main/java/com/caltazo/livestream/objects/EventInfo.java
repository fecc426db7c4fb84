/*
 * Collects the data for one event page. It holds a titled list of live entries, a titled table of
 * game rows, a list of last games, stream links, two flags, a score and a live flag. The
 * constructor fills only the titles and the three lists. Flags, score, links and the live flag
 * stay at their defaults until their setters are called.
 */
package com.caltazo.livestream.objects;

import java.util.List;

public class EventInfo
{
	private String mLiveForEventTitle;
	/**
	 * This uses the same element type as mLastGamesInfo, so live entries and past games share one
	 * row shape.
	 */
	private List<LastGameInfo> mLiveForEvent;

	private String mGamesInfoTitle;
	private List<GameInfo> mGamesInfo;
	private List<LastGameInfo> mLastGamesInfo;
	private List<StreamLink> mLinks;

	private String mFlag1;
	private String mFlag2;
	private String mScore;
	/**
	 * This stays false until setLive is called, because the constructor does not set it.
	 */
	private boolean mIsLive;

	public EventInfo(String liveForEventTitle, List<LastGameInfo> liveForEvent,
			String gamesInfoTitle, List<GameInfo> gamesInfo, List<LastGameInfo> lastGamesInfo)
	{
		setLiveForEventTitle(liveForEventTitle);
		setLiveForEvent(liveForEvent);
		setGamesInfoTitle(gamesInfoTitle);
		setGamesInfo(gamesInfo);
		setLastGamesInfo(lastGamesInfo);
	}

	public List<GameInfo> getGamesInfo()
	{
		return mGamesInfo;
	}

	public void setGamesInfo(List<GameInfo> gamesInfo)
	{
		this.mGamesInfo = gamesInfo;
	}

	public List<LastGameInfo> getLastGamesInfo()
	{
		return mLastGamesInfo;
	}

	public void setLastGamesInfo(List<LastGameInfo> lastGamesInfo)
	{
		this.mLastGamesInfo = lastGamesInfo;
	}

	public String getGamesInfoTitle()
	{
		return mGamesInfoTitle;
	}

	public void setGamesInfoTitle(String gamesInfoTitle)
	{
		this.mGamesInfoTitle = gamesInfoTitle;
	}

	public String getLiveForEventTitle()
	{
		return mLiveForEventTitle;
	}

	public void setLiveForEventTitle(String liveForEventTitle)
	{
		this.mLiveForEventTitle = liveForEventTitle;
	}

	public List<LastGameInfo> getLiveForEvent()
	{
		return mLiveForEvent;
	}

	public void setLiveForEvent(List<LastGameInfo> liveForEvent)
	{
		this.mLiveForEvent = liveForEvent;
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

	public boolean hasFlags() {
		// Both flags must be set before this is called, since the constructor leaves them null. An
		// empty string counts as a missing flag, so a "" and "x" pair gives false.
		return getFlag1().length() > 0 && getFlag2().length() > 0;
	}

	public boolean isLive() {
		return mIsLive;
	}

	public void setLive(boolean isLive) {
		mIsLive = isLive;
	}

	public String getScore() {
		return mScore;
	}

	public void setScore(String score) {
		this.mScore = score;
	}

	public List<StreamLink> getLinks() {
		return mLinks;
	}

	public void setLinks(List<StreamLink> links) {
		this.mLinks = links;
	}
}
