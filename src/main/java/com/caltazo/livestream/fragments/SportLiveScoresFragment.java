package com.caltazo.livestream.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltazo.livestream.R;

/**
 * The live scores section: the in-play and results lists as two tabs under the action bar.
 */
public class SportLiveScoresFragment extends BaseFragment {

    public static SportLiveScoresFragment newInstance() {
        return new SportLiveScoresFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        FragmentTabHost tabHost = new FragmentTabHost(getActivity());
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.tab_container);
        tabHost.addTab(tabHost.newTabSpec("in_play").setIndicator(getString(R.string.in_play)),
                LiveScoresInPlayFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("results").setIndicator(getString(R.string.results)),
                LiveScoresResultsFragment.class, null);
        return tabHost;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(getString(R.string.item_livescores));
    }

}
