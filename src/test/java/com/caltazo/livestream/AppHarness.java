package com.caltazo.livestream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltazo.livestream.objects.LiveScoreMatch;
import com.caltazo.livestream.utils.MyUtils;
import com.caltazo.livestream.web.WebStandIn;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host would, with the web stand-in as the JVM's HTTP proxy, and waits for
 * its start-up requests (configuration and match of the day) to answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static WebStandIn web;

    protected ActivityController<MainActivity> controller;

    protected MainActivity activity;

    @Before
    public void startApp() {
        if (web == null) {
            web = WebStandIn.start();
        }
        // See Launcher: caches the framework's spinner class for the support library's resources.
        new ProgressBar(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> MyUtils.isConfigurationValid()
                && activity.findViewById(R.id.match_details).getVisibility() == View.VISIBLE);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Test steps, which may throw. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the web stand-in stopped, then starts it again. */
    protected static void whileSiteIsDown(Steps steps) throws Exception {
        web.stop();
        try {
            steps.run();
        } finally {
            web = WebStandIn.start();
        }
    }

    protected void open(DrawerActivity.DrawerItem item) {
        activity.findViewById(item.getViewId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    protected CharSequence title() {
        return activity.getSupportActionBar().getTitle();
    }

    /** Waits for the dialog that tells the user a video opens outside the app. */
    protected AlertDialog leavingDialog() {
        String leaving = activity.getString(R.string.reviews_leaving_message);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && leaving.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks a day in the shown section's date picker (month zero-based, as DatePicker has it). */
    protected void pickDate(int year, int month, int day) {
        shadowOf(activity).clickMenuItem(R.id.action_select_date);
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static LiveScoreMatch match(ExpandableListAdapter adapter, int group, int child) {
        return (LiveScoreMatch) adapter.getChild(group, child);
    }

    /** The texts of the views on screen under the given one, a line each. */
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
