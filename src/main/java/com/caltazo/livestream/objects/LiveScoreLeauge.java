/*
 * Groups a league title and flag with the list of its matches. SportLiveScores reads all three to
 * build its flat match list.
 */
package com.caltazo.livestream.objects;

import java.util.List;

public class LiveScoreLeauge
{
	private String mTitle;
	private String mFlag;
	private List<LiveScoreMatch> mMatches;

	public LiveScoreLeauge(String title, String flag, List<LiveScoreMatch> matches) {
		setTitle(title);
		setFlag(flag);
		// The matches list is stored by reference and must not be null, because SportLiveScores
		// passes it to addAll.
		setMatches(matches);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getFlag() {
		return mFlag;
	}

	public void setFlag(String flag) {
		this.mFlag = flag;
	}

	public List<LiveScoreMatch> getMatches() {
		return mMatches;
	}

	public void setMatches(List<LiveScoreMatch> matches) {
		this.mMatches = matches;
	}
}
