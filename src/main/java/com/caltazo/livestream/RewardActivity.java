/*
 * Offers ways to earn a time-limited access reward: a +1, a survey, or installing an app from a
 * list. Every success path calls grantAccess, which stores an expiry time of now plus one day in
 * seconds through MyUtils.setLastTime, sets RESULT_OK and finishes. The options stay hidden behind
 * a progress bar until survey availability is known, either from a Pollfish callback or from a
 * five-second timeout. configureRewardViews then shows the options that apply.
 */
package com.caltazo.livestream;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.plus.PlusOneButton;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.main.PollFish;
import com.caltazo.livestream.objects.Reward;
import com.caltazo.livestream.utils.MyUtils;

import java.util.List;

/**
 * The Pollfish callbacks switch to the UI thread with runOnUiThread before touching the reward
 * state or views.
 */
public class RewardActivity extends AppCompatActivity implements PollfishSurveyCompletedListener, PollfishSurveyNotAvailableListener,
		PollfishSurveyReceivedListener {

	/**
	 * The request code under which the launching fragment receives this activity's result.
	 */
	public static final int REQUEST_CODE_GET_REWARD = 101;
	private static final int REQUEST_CODE_INTALL_APP = 102;
	/**
	 * Used both for initializing the +1 button and for launching its intent, so onActivityResult
	 * can recognize the result.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	
	private Reward mReward;
	private String mPlusOneUrl;
	private View mRewardView;
	private ProgressBar mProgressView;
	private View mPlusOneView;
	private View mSurveyView;
	private View mSurveyHelperView;
	private View mIntersetialView;
	/**
	 * The package chosen on the last install click, checked again when the store returns.
	 */
	private String mPackageName;
	PlusOneButton mPlusOneButton;
	
	public static void startForResult(Fragment fragment) {
		// Started from the fragment, so the fragment, not its activity, gets onActivityResult.
		fragment.startActivityForResult(new Intent(fragment.getActivity(), RewardActivity.class), REQUEST_CODE_GET_REWARD);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward);
		mPlusOneUrl = MyUtils.getRateUrl();
		mRewardView = findViewById(R.id.reward_view);
		mProgressView = (ProgressBar) findViewById(R.id.progress_view);
		mPlusOneView = findViewById(R.id.plus_one_view);
		mSurveyView = findViewById(R.id.survey_view);
		mSurveyHelperView = findViewById(R.id.survey_helper_view);
		mIntersetialView = findViewById(R.id.install_app_view);
		mReward = new Reward();
		mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		mPlusOneButton.setOnPlusOneClickListener(new PlusOneButton.OnPlusOneClickListener() {
			@Override
			public void onPlusOneClick(Intent intent) {
				// A null intent launches nothing.
				if (intent != null) {
					startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
				}
			}
		});


		// If Pollfish has not answered within 5000 ms, the survey is marked failed but ready, so
		// the other options appear; this is skipped when a callback already set the ready state or
		// the activity is finishing.
		mSurveyView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isFinishing() && !mReward.isSurveyReady()) {
					mReward.setSurveyFailed(true);
					mReward.setSurveyReady(true);
					configureRewardViews();
				}
			}
		}, 5000);
	}

	@Override
	protected void onResume() {
	    super.onResume();
		// Initialized on every resume, with this activity passed as all three survey listeners.
		PollFish.init( this,getString(R.string.pollfish_id), Position.BOTTOM_RIGHT, 5,this,this,this,null,null, null);
		mPlusOneButton.initialize(mPlusOneUrl, PLUS_ONE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK grants access; any other result keeps the activity open.
		if (requestCode == PLUS_ONE_REQUEST_CODE) {
			switch (resultCode) {
			case RESULT_OK:
				MyUtils.setPlusOneCompleted(true);
				grantAccess(true);
				break;
			}

		} else if (requestCode == REQUEST_CODE_INTALL_APP) {
			// Check apps again
			if (!TextUtils.isEmpty(mPackageName) && MyUtils.isAppInstalled(this, mPackageName)) {
				// App is installed!
				grantAccess(true);
			}
		}
	}

	@Override
	public void onPollfishSurveyNotAvailable() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mReward.setSurveyFailed(true);
				mReward.setSurveyReady(true);
				configureRewardViews();
			}
		});

	}

	@Override
	public void onPollfishSurveyReceived(boolean playfull, int surveyPrice) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A received survey keeps the survey option visible.
				mReward.setSurveyFailed(false);
				mReward.setSurveyReady(true);
				configureRewardViews();
			}
		});
	}

	@Override
	public void onPollfishSurveyCompleted(boolean playfull, int surveyPrice) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Finishing a survey grants access and closes the activity.
				grantAccess(true);
			}
		});

	}

	public void onInstallFreeAppClick(View v) {
		List<String> packages = MyUtils.getCustomAdPackages();
		mPackageName = null;
		// Picks the first listed package that is not installed; with the list [a, b, c] and only a
		// installed, b is opened. An empty list or a list with every app installed grants access
		// at once.
		for (String packageName : packages) {
			if (!MyUtils.isAppInstalled(this, packageName)) {
				mPackageName = packageName;
				break;
			}
		}

		if (!TextUtils.isEmpty(mPackageName)) {
			openMarket(mPackageName);
		} else {
			// Everything installed, grant access
			grantAccess(true);
		}
	}

	private void openMarket(String packageName) {
		// The market: scheme opens the store app; when no activity handles it, the web store link
		// is launched under the same request code.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivityForResult(goToMarket, REQUEST_CODE_INTALL_APP);
		} catch (ActivityNotFoundException e) {
			String link = "https://play.google.com/store/apps/details?id=";
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link + packageName));
			startActivityForResult(webIntent, REQUEST_CODE_INTALL_APP);
		}

	}
	
	public void onSurveyClick(View v) {
		// The helper view is shown before the survey is displayed.
		mSurveyHelperView.setVisibility(View.VISIBLE);
		PollFish.show();
	}

	private void grantAccess(boolean finish) {
		// Configure access for one day, in seconds: 24 * 60 * 60
		grantAccess(finish, 86400L);
	}

	private void grantAccess(boolean finish, long rewardTime) {
		// Times are in epoch seconds, so a current time of 1,000,000 stores an expiry of 1,086,400
		// for a one-day reward.
		long currentTime = System.currentTimeMillis() / 1000L;
		MyUtils.setLastTime(currentTime + rewardTime);
		// The result is set before finish so that the caller receives RESULT_OK.
		setResult(RESULT_OK);
		if (finish) {
			finish();
		}

	}

	private void configureRewardViews() {
		// Nothing changes until survey state is known; the progress bar becomes INVISIBLE rather
		// than GONE, so it keeps its layout space.
		if (mReward.isSurveyReady()) {
			// The +1 option is hidden once it has been completed earlier.
			if (MyUtils.hasPlusOneCompleted()) {
				mPlusOneView.setVisibility(View.GONE);
			}

			mSurveyView.setVisibility(mReward.isSurveyFailed() == true ? View.GONE : View.VISIBLE);
			mIntersetialView.setVisibility(MyUtils.shouldShowCustomAd() ? View.VISIBLE : View.GONE);
			mProgressView.setVisibility(View.INVISIBLE);
			mRewardView.setVisibility(View.VISIBLE);
		}
	}

}
