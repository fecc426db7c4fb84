/*
 * Plain holder for one game row: the constructor routes each of its five values through the
 * matching setter. Nothing is parsed or checked, so null or empty strings are kept exactly as
 * given.
 */
package com.caltazo.livestream.objects;

/**
 * One played or live game row: date, the two teams and the score, all as display strings.
 */
public class LastGameInfo
{
	private String mDate;
	private String mTeam1;
	private String mTeam2;
	private String mScore;
	private String mUrl;

	/**
	 * Arguments come in the order date, first team, second team, score and url; all are Strings,
	 * so a swapped pair still compiles.
	 */
	public LastGameInfo(String date, String team1, String team2, String score, String url)
	{
		setDate(date);
		setTeam1(team1);
		setTeam2(team2);
		setScore(score);
		setUrl(url);
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getTeam1() {
		return mTeam1;
	}

	public void setTeam1(String team1) {
		this.mTeam1 = team1;
	}

	public String getTeam2() {
		return mTeam2;
	}

	public void setTeam2(String team2) {
		this.mTeam2 = team2;
	}

	public String getScore() {
		return mScore;
	}

	public void setScore(String score) {
		this.mScore = score;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}
}
