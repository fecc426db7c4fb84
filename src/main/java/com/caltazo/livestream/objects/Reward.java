/*
 * Tracks ready and failed states for three kinds of reward source, video, survey and intersetial,
 * as six independent booleans.
 */
package com.caltazo.livestream.objects;

public class Reward
{
	/**
	 * All six flags start false. Nothing links a ready flag to its failed flag, so both can be
	 * true at once, and callers must decide which one wins.
	 */
	private boolean mIsVideoReady;
	private boolean mIsVideoFailed;
	private boolean mIsSurveyReady;
	private boolean mIsSurveyFailed;
	private boolean mIsIntersetialReady;
	private boolean mIsIntersetialFailed;

	/**
	 * The constructor leaves every flag at its default of false.
	 */
	public Reward()
	{

	}

	public boolean isVideoReady() {
		return mIsVideoReady;
	}

	public void setVideoReady(boolean isVideoReady) {
		this.mIsVideoReady = isVideoReady;
	}

	public boolean isVideoFailed() {
		return mIsVideoFailed;
	}

	public void setVideoFailed(boolean isVideoFailed) {
		this.mIsVideoFailed = isVideoFailed;
	}

	public boolean isSurveyReady() {
		return mIsSurveyReady;
	}

	public void setSurveyReady(boolean isSurveyReady) {
		this.mIsSurveyReady = isSurveyReady;
	}

	public boolean isSurveyFailed() {
		return mIsSurveyFailed;
	}

	public void setSurveyFailed(boolean isSurveyFailed) {
		this.mIsSurveyFailed = isSurveyFailed;
	}

	public boolean isIntersetialReady() {
		return mIsIntersetialReady;
	}

	public void setIntersetialReady(boolean isIntersetialReady) {
		this.mIsIntersetialReady = isIntersetialReady;
	}

	public boolean isIntersetialFailed() {
		return mIsIntersetialFailed;
	}

	public void setIntersetialFailed(boolean isIntersetialFailed) {
		this.mIsIntersetialFailed = isIntersetialFailed;
	}
}
