/*
 * Runs the shared loading overlay for subclasses: onViewCreated looks up a loading container with
 * its progress indicator and a message panel with text and a retry button, and the show methods
 * switch their visibility. Subclasses must call super.onViewCreated before any show method, since
 * the view fields are set only there. showProgress covers the loading phase, and showErroMessage
 * or showErrorMessage cover failure. The retry button calls the abstract onTryAgainClick, which
 * subclasses use to reload.
 */
package com.caltazo.livestream.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.utils.MyUtils;

public abstract class LoadingFragment extends BaseFragment {

    private View mLoadingView;
    private View mProgressView;
    private View mMessageView;
    private TextView mMessageTextView;
    private Button mTryAgainButton;

    @Override
    public void onViewCreated(View view, Bundle savedBundleState) {
        // The progress view and the message children are looked up inside their own containers, so
        // the layout must nest those ids there or the casts and later calls fail on null.
        mLoadingView = view.findViewById(R.id.loading);
        mProgressView = mLoadingView.findViewById(R.id.progress);
        mMessageView = view.findViewById(R.id.message);
        mMessageTextView = (TextView) mMessageView.findViewById(R.id.textview_message);
        mTryAgainButton = (Button) mMessageView.findViewById(R.id.button_try_again);
    }

    /**
     * showProgress(true) shows the container with the spinner; showProgress(false) hides the whole
     * container once content is ready. Either way the message panel is hidden and the spinner
     * reset, so a retry after an error shows progress, not the old text.
     */
    protected void showProgress(boolean isVisible) {
        mMessageView.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void showErroMessage() {
        // The text depends on current connectivity: no_internet when offline, unexpected_error
        // otherwise. The retry button is always shown. Skipped while detached, as getString needs
        // an attached activity.
        if (!isActivityAvailable() || !isAdded()) {
            return;
        }
        String message = getString(MyUtils.getInstance().haveNetworkConnection() ? R.string.unexpected_error : R.string.no_internet);
        showErrorMessage(message, true);
    }

    protected void showErrorMessage(String message, boolean withTryButton) {
        if (!isActivityAvailable() || !isAdded()) {
            return;
        }

        // The spinner is hidden, not removed, so showProgress can bring it back later.
        mProgressView.setVisibility(View.INVISIBLE);
        mMessageTextView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so a message without retry takes no space for the button.
        mTryAgainButton.setVisibility(withTryButton ? View.VISIBLE : View.GONE);
        // A new listener replaces the previous one on every call, so one tap makes only one
        // onTryAgainClick call.
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTryAgainClick();
            }
        });
    }

    protected abstract void onTryAgainClick();
}
