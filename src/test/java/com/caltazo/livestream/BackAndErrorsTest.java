/*
 * Tests back navigation and how sections behave while the site cannot be reached, each starting
 * from the app as AppHarness leaves it, with the match of the day shown. One test goes back from
 * an event page to the channels list, where the first back shows the bubble and the second only
 * hides it. The others run inside whileSiteIsDown. In one, a section left before its request fails
 * must not replace the section opened after it. In the other, a failed section shows its error,
 * then loads once the site is back and try again is pressed.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.caltazo.livestream.fragments.ChannelsFragment;
import com.caltazo.livestream.fragments.EventInfoFragment;

import java.util.concurrent.FutureTask;

import org.junit.Test;

public class BackAndErrorsTest extends AppHarness {

    @Test
    public void backFromEventPageShowsBubbleAndBackWithBubbleOnlyHidesIt() {
        activity.findViewById(R.id.match_details).performClick();
        assertTrue(shown() instanceof EventInfoFragment);

        activity.onBackPressed();
        assertTrue(shown() instanceof ChannelsFragment);
        assertTrue(activity.appnext.isBubbleVisible());

        // With the bubble showing, back only hides it, and the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.appnext.isBubbleVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sectionLeftBeforeItsRequestFailsLeavesTheNextOneShown() throws Exception {
        whileSiteIsDown(() -> {
            activity.findViewById(DrawerActivity.DrawerItem.UPCOMING_MATCHES.getViewId()).performClick();
            // The two clicks are made without idling in between, so the upcoming section's request
            // is still pending when TV channels opens.
            activity.findViewById(DrawerActivity.DrawerItem.TV_CHANNELS.getViewId()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Requests run one after another: once this one runs, the section's request has failed.
            FutureTask<Void> after = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(after);
            // get() blocks the test thread until the serial executor reaches this task, which runs
            // after every request queued before it.
            after.get();
            assertTrue(shown() instanceof ChannelsFragment);
        });
    }

    @Test
    public void sectionShowsErrorWhileSiteIsDownAndLoadsOnTryAgain() throws Exception {
        whileSiteIsDown(() -> {
            open(DrawerActivity.DrawerItem.UPCOMING_MATCHES);
            View page = shown().getView();
            waitUntil(() -> page.findViewById(R.id.message).getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.unexpected_error) + "\n" + activity.getString(R.string.try_again) + "\n",
                    texts(page.findViewById(R.id.message)));
        });
        View page = shown().getView();
        // Pressed after whileSiteIsDown has brought the site back, so this request succeeds on the
        // same page, which stayed shown.
        page.findViewById(R.id.button_try_again).performClick();
        ListView sports = (ListView) page.findViewById(R.id.listview);
        waitUntil(() -> sports.getAdapter() != null);
        assertEquals(2, sports.getAdapter().getCount());
        // Once data arrives, the message is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.message).getVisibility());
    }
}
