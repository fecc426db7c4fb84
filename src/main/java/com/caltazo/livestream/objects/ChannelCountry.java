/*
 * Groups a country name with its list of channels, mapped from JSON keys by Gson.
 */
package com.caltazo.livestream.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelCountry
{
	@SerializedName("country")
	private String mCountry;
	@SerializedName("channels")
	private List<Channel> mChannels;

	public ChannelCountry(String country, List<Channel> channels)
	{
		setCountry(country);
		setChannels(channels);
	}

	public String getCountry()
	{
		return mCountry;
	}

	public void setCountry(String mCountry)
	{
		this.mCountry = mCountry;
	}

	public List<Channel> getChannels()
	{
		return mChannels;
	}

	public void setChannels(List<Channel> channels)
	{
		// The list is stored by reference, so later changes by the caller show through
		// getChannels.
		this.mChannels = channels;
	}
}
