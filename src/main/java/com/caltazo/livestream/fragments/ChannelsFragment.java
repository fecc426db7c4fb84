/*
 * Shows TV channels grouped by country in an expandable list, read from a bundled raw JSON
 * resource with Gson. loadChannels hands a ListRequestListener to NetworkUtils.executeRequest. Its
 * execute step parses the resource into ChannelCountry objects, and its end step builds a
 * CountryChannelsAdapter and attaches it to the list. The adapter is kept in a field, so a
 * recreated view gets it back in onViewCreated and onActivityCreated skips the reload. Tapping a
 * child passes the chosen Channel to the host activity when that activity implements
 * CountryChannelsCallback.
 */
package com.caltazo.livestream.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltazo.livestream.R;
import com.caltazo.livestream.adapters.CountryChannelsAdapter;
import com.caltazo.livestream.interfaces.CountryChannelsCallback;
import com.caltazo.livestream.interfaces.ListRequestListener;
import com.caltazo.livestream.objects.Channel;
import com.caltazo.livestream.objects.ChannelCountry;
import com.caltazo.livestream.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ChannelsFragment extends LoadingFragment {
	
	private ExpandableListView mListView;
	private CountryChannelsAdapter mAdapter;
	
	/**
	 * Stays null when the host activity does not implement CountryChannelsCallback; channel taps
	 * then do nothing.
	 */
	private CountryChannelsCallback mCallback;

	public static ChannelsFragment newInstance() {
		return new ChannelsFragment();
	}

	public ChannelsFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CountryChannelsCallback) {
			mCallback = (CountryChannelsCallback) activity;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstaceState) {
		return inflater.inflate(R.layout.fragment_channels, container, false);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (ExpandableListView) view.findViewById(R.id.expandable_listview);
		// Passing null removes the default expand/collapse arrow from the group rows.
		mListView.setGroupIndicator(null);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Channel channel = mAdapter.getChild(groupPosition, childPosition);
				if (mCallback != null) {
					mCallback.onChannelClick(channel);
				}
				// Returning false leaves the click unconsumed, so the list's own child-click
				// handling still runs.
				return false;
			}
		});
		// On first creation mAdapter is still null and loadChannels fills the list later; on a
		// recreated view the held adapter is set again without reading the resource.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setActionBarTitle(getString(R.string.item_tv_channels));
		// Loads once per fragment instance; an existing adapter was already reattached in
		// onViewCreated.
		if (mAdapter ==  null) {
			loadChannels();
		}
	}
	
	@Override
	protected void onTryAgainClick() {
		// A retry repeats the whole resource read and parse.
		loadChannels();
	}

	private void loadChannels() {
		NetworkUtils.executeRequest(new ListRequestListener<ChannelCountry>() {

			@Override
			public void onRequestStart() {
				showProgress(true);
			}

			@Override
			public List<ChannelCountry> onRequestExecute() throws IOException {
				InputStream input = getResources().openRawResource(R.raw.country_channels);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Copies the resource one byte at a time until read returns -1 at the end of the
				// stream.
				int nextChar = input.read();
				while (nextChar != -1) {
					baos.write(nextChar);
					nextChar = input.read();
				}
				input.close();
				
				// toString decodes the collected bytes with the platform default charset.
				String jsonString = baos.toString();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type List<ChannelCountry>, so
				// Gson builds ChannelCountry elements rather than untyped maps.
				return gson.fromJson(jsonString,
				        new TypeToken<List<ChannelCountry>>(){}.getType());
			}

			@Override
			public void onRequestEnd(List<ChannelCountry> result) {
				// When the fragment is no longer added to an activity, the result is dropped,
				// because getActivity() would give no context for the adapter.
				if (isActivityAvailable() && isAdded()) {
					showProgress(false);
					
					// ListView initialization
					mAdapter = new CountryChannelsAdapter(getActivity(), result);
					mListView.setAdapter(mAdapter);
				}
			}

			@Override
			public void onError() {
				showErroMessage();
			}

		});
	}

}
