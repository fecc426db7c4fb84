/*
 * Exercises the reward screen under Robolectric: each test starts from a freshly set-up
 * RewardActivity, clicks one of its options and feeds results back through the shadow activity. A
 * grant is recognised in three ways together: the activity is finishing, its result is RESULT_OK,
 * and MyUtils.getLastTime() has moved about one day ahead of the current time in seconds. The
 * install and +1 options differ: install grants once the package is present whatever result code
 * comes back, while +1 grants only on RESULT_OK and is hidden afterwards.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.caltazo.livestream.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The reward screen, with the configuration the app stored from the web stand-in. */
public class RewardTest extends AppHarness {

    private RewardActivity reward;

    @Before
    public void openRewardScreen() {
        reward = Robolectric.buildActivity(RewardActivity.class).setup().get();
    }

    private void assertNotGranted() {
        assertFalse(reward.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reward).getResultCode());
        // A last time no later than now, in seconds, means no reward period is running.
        assertTrue(MyUtils.getLastTime() <= System.currentTimeMillis() / 1000);
    }

    private void assertGrantedADay() {
        assertTrue(reward.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reward).getResultCode());
        // The difference is the remaining reward time in seconds; for example, a grant at t=1000
        // stores 87400, and a check at t=1002 gives 86398.
        long day = MyUtils.getLastTime() - System.currentTimeMillis() / 1000;
        // The lower bound of 86390 leaves ten seconds for the time that passes between the grant
        // and this check.
        assertTrue("granted " + day, day > 86390 && day <= 86400);
    }

    private int visibility(int id) {
        return reward.findViewById(id).getVisibility();
    }

    @Test
    public void surveyNotAvailableLeavesTheOtherOptions() {
        assertEquals(View.VISIBLE, visibility(R.id.reward_view));
        assertEquals(View.GONE, visibility(R.id.survey_view));
        assertEquals(View.VISIBLE, visibility(R.id.plus_one_view));
        assertEquals(View.VISIBLE, visibility(R.id.install_app_view));
    }

    @Test
    public void installOptionGrantsADayOnceTheAppIsInstalled() {
        reward.findViewById(R.id.install_app_view).performClick();
        Intent market = shadowOf(reward).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.freegame", market.getDataString());

        // Coming back from the store with the package still missing grants nothing.
        shadowOf(reward).receiveResult(market, Activity.RESULT_CANCELED, null);
        assertNotGranted();

        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.freegame";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(reward.getPackageManager()).installPackage(app);
        // The same cancelled result now grants, so the check depends on the package being
        // installed, not on the result code.
        shadowOf(reward).receiveResult(market, Activity.RESULT_CANCELED, null);
        assertGrantedADay();
    }

    @Test
    public void plusOneGrantsADayOnlyWhenItReturnsOk() {
        reward.findViewById(R.id.plus_one_button).performClick();
        Intent plusOne = shadowOf(reward).getNextStartedActivity();
        // Merely starting the +1 intent grants nothing; only its result can.
        assertNotGranted();
        shadowOf(reward).receiveResult(plusOne, Activity.RESULT_CANCELED, null);
        assertNotGranted();

        shadowOf(reward).receiveResult(plusOne, Activity.RESULT_OK, null);
        assertGrantedADay();
        // Once done, the +1 option is no longer offered.
        reward = Robolectric.buildActivity(RewardActivity.class).setup().get();
        assertEquals(View.GONE, visibility(R.id.plus_one_view));
    }
}
