/*
 * Base for the app's fragments. On attach it casts the host activity to AdCallback, and on
 * activity creation it turns the action bar shadow back on. Its helpers check for a missing or
 * finishing activity before touching the action bar, options menu or toasts. Ad requests are
 * forwarded to the host through the callback.
 */
package com.caltazo.livestream.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.caltazo.livestream.R;
import com.caltazo.livestream.interfaces.AdCallback;

public abstract class BaseFragment extends Fragment {

    protected AdCallback adCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement AdCallback.
        adCallback = (AdCallback) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the elevation each time a fragment's activity is created, so a fragment that
        // turned the shadow off does not leave it off for the next one.
        setActionBarShadow(true);
    }

    protected boolean isActivityAvailable() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    protected void setActionBarTitle(String title) {
        // The host is cast to ActionBarActivity; the null check covers a host that has no support
        // action bar.
        if (getActivity() != null && !getActivity().isFinishing()
                && ((ActionBarActivity) getActivity()).getSupportActionBar() != null) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    protected void setActionBarShadow(boolean isEnabled) {
        if (getActivity() != null && !getActivity().isFinishing()
                && ((ActionBarActivity) getActivity()).getSupportActionBar() != null) {
            // The elevation is 0 when disabled, otherwise the actionbar_shadow dimension in
            // pixels.
            float dimension = getResources().getDimension(R.dimen.actionbar_shadow);
            ((ActionBarActivity) getActivity()).getSupportActionBar().setElevation(!isEnabled ? 0 : dimension);
        }
    }

    protected void invalidateMenu() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ActionBarActivity) getActivity()).supportInvalidateOptionsMenu();
        }
    }

    protected void showToast(int stringId) {
        // isAdded is checked as well because getString needs the fragment to be attached to its
        // resources.
        if (isActivityAvailable() && isAdded()) {
            showToast(getString(stringId));
        }
    }

    protected void showToast(String text) {
        if (isActivityAvailable() && isAdded()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showAppnextIntersetial() {
        // Stays null until onAttach has run.
        if (adCallback != null) {
            adCallback.showAppnextIntersetial();
        }
    }

    protected void showAdmobIntersetial() {
        if (adCallback != null) {
            adCallback.showAdmobIntersetial();
        }
    }

}
