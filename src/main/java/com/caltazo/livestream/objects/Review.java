/*
 * Extends a match row so that the options list is supplied at construction.
 */
package com.caltazo.livestream.objects;

import java.util.List;

public class Review extends LiveScoreMatch
{
	/**
	 * This field hides the parent's mOptions. Because both accessors are overridden, the parent's
	 * hasOptions reads this field, and the parent's own field stays null.
	 */
	private List<DetailsOption> mOptions;

	public Review(String matchTime, String team1, String team2,
			String flag1, String flag2, String team1Url, String team2Url,
			String score, String status, String videoUrl,
			List<DetailsOption> options)
	{
		super(matchTime, team1, team2, flag1, flag2, team1Url, team2Url, score, status, videoUrl);
		// This call runs after super returns, so it dispatches to the override below and fills
		// this class's field.
		setOptions(options);
	}

	@Override
	public List<DetailsOption> getOptions() {
		return mOptions;
	}

	@Override
	public void setOptions(List<DetailsOption> options) {
		this.mOptions = options;
	}
}
