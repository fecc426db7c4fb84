/*
 * Builds the live scores screen in code: a ViewPager with a PagerTabStrip across its top and two
 * pages, in-play first and results second. The pages are child fragments created by a
 * FragmentPagerAdapter on the child fragment manager, so they belong to this fragment and are
 * restored with it. The action bar title is set once the activity has been created.
 */
package com.caltazo.livestream.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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
        ViewPager pager = new ViewPager(getActivity());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // pager needs a fixed id; the tests find the pages by that tag.
        pager.setId(R.id.tab_container);

        PagerTabStrip tabs = new PagerTabStrip(getActivity());
        tabs.setBackgroundColor(getResources().getColor(R.color.primary));
        tabs.setTextColor(Color.WHITE);
        // The strip is a decor view of the pager, so it stays in place while the pages scroll.
        // Gravity TOP puts it above them, and WRAP_CONTENT keeps it only as tall as its text.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        pager.addView(tabs, params);

        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // Called only when the manager holds no page under that tag: position 0 gives
                // in-play, and any other position gives results.
                return position == 0 ? LiveScoresInPlayFragment.newInstance() : LiveScoresResultsFragment.newInstance();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.in_play : R.string.results);
            }
        });
        return pager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Titles the action bar each time the fragment's activity is created.
        setActionBarTitle(getString(R.string.item_livescores));
    }

}
