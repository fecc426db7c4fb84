/*
 * Holds one row of a standings-style table: a team name and six statistics, all kept as strings.
 */
package com.caltazo.livestream.objects;

public class GameInfo
{
	private String mTeam;
	private String mPl;
	private String mW;
	private String mD;
	private String mL;
	private String mGls;
	private String mPts;

	/**
	 * Every value is stored exactly as passed. Nothing is parsed or summed, so a non-numeric
	 * statistic is kept unchanged and no total is checked.
	 */
	public GameInfo(String team, String pl, String w, String d, String l, String gls, String pts)
	{
		setTeam(team);
		setPl(pl);
		setW(w);
		setD(d);
		setL(l);
		setGls(gls);
		setPts(pts);
	}

	public String getTeam()
	{
		return mTeam;
	}

	public void setTeam(String team)
	{
		this.mTeam = team;
	}

	public String getPl()
	{
		return mPl;
	}

	public void setPl(String pl)
	{
		this.mPl = pl;
	}

	public String getW()
	{
		return mW;
	}

	public void setW(String w)
	{
		this.mW = w;
	}

	public String getD()
	{
		return mD;
	}

	public void setD(String d)
	{
		this.mD = d;
	}

	public String getL()
	{
		return mL;
	}

	public void setL(String l)
	{
		this.mL = l;
	}

	public String getGls()
	{
		return mGls;
	}

	public void setGls(String gls)
	{
		this.mGls = gls;
	}

	public String getPts()
	{
		return mPts;
	}

	public void setPts(String pts)
	{
		this.mPts = pts;
	}
}
