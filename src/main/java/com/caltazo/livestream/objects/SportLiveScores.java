/*
 * Flattens the leagues of one sport into a single list in which each league header row is followed
 * by that league's matches.
 */
package com.caltazo.livestream.objects;

import java.util.ArrayList;
import java.util.List;

public class SportLiveScores
{
	private String mSportName;
	private List<LiveScoreLeauge> mLeagues;
	private List<LiveScoreMatch> mAllMatches;

	public SportLiveScores(String sportName, List<LiveScoreLeauge> leagues) {
		setSportName(sportName);
		setLeagues(leagues);

		// With two leagues holding 2 and 3 matches, the list gets header, 2 matches, header, 3
		// matches, for 7 entries. The leagues list and each league's matches list must be
		// non-null.
		List<LiveScoreMatch> matches = new ArrayList<LiveScoreMatch>();
		for(LiveScoreLeauge league : mLeagues) {
			matches.add(new LiveScoreMatch(league.getTitle(), league.getFlag()));
			matches.addAll(league.getMatches());
		}
		setMatches(matches);
	}

	public String getSportName() {
		return mSportName;
	}

	public void setSportName(String sportName) {
		this.mSportName = sportName;
	}

	public List<LiveScoreMatch> getAllMatches() {
		return mAllMatches;
	}

	/**
	 * The flat list is built only once in the constructor, so a later setLeagues does not rebuild
	 * it.
	 */
	public void setMatches(List<LiveScoreMatch> matches) {
		this.mAllMatches = matches;
	}

	public List<LiveScoreLeauge> getLeagues() {
		return mLeagues;
	}

	public void setLeagues(List<LiveScoreLeauge> leagues) {
		this.mLeagues = leagues;
	}
}
