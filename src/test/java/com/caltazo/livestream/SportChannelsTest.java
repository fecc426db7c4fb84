/*
 * Covers the sport channels section: openFootball() opens the section from the drawer, picks the
 * first category and waits for each list's adapter, since the lists are filled asynchronously. The
 * first three channels open straight away, while later ones are drawn grey and start
 * RewardActivity instead. Feeding the reward screen's result back into the drawer activity unlocks
 * them. An instructions dialog appears when the list opens, until its checkbox is ticked.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.caltazo.livestream.fragments.SportChannelsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SportChannelsTest extends AppHarness {

    /**
     * Appending a channel's one-based position gives its expected address.
     */
    private static final String CHANNEL = "acestream://a10000000000000000000000000000000000000";

    /** Opens the sport channels section, taps Football and returns its channels once loaded. */
    private ListView openFootball() {
        open(DrawerActivity.DrawerItem.SPORT_CHANNELS);
        assertEquals("Sport channels", title());
        ListView categories = (ListView) shown().getView().findViewById(R.id.list);
        // The adapter is set only after loading completes, so the test polls for it before reading
        // rows.
        waitUntil(() -> categories.getAdapter() != null);
        assertEquals("Football\nBasketball\n", texts(categories));
        // Position 0 is Football, the first category.
        categories.performItemClick(null, 0, 0);
        assertTrue(shown() instanceof SportChannelsFragment);
        ListView channels = (ListView) shown().getView().findViewById(R.id.list);
        waitUntil(() -> channels.getAdapter() != null);
        return channels;
    }

    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private int rowColor(ListView channels, int position) {
        return ((TextView) channels.getAdapter().getView(position, null, channels)).getCurrentTextColor();
    }

    @Test
    public void categoryListsItsChannelsAndTheInstructionsCanBeTurnedOff() {
        ListView channels = openFootball();
        assertEquals("Football", title());
        assertEquals(5, channels.getAdapter().getCount());
        assertTrue(texts(channels).startsWith("Football 1\nFootball 2\n"));

        AlertDialog instructions = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(instructions.isShowing());
        assertEquals(activity.getString(R.string.instructions), shadowOf(instructions).getTitle());
        ((CheckBox) ((ViewGroup) shadowOf(instructions).getView()).getChildAt(1)).performClick();
        instructions.dismiss();

        openFootball();
        // The latest dialog being the same object proves that reopening showed no new
        // instructions.
        assertSame(instructions, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterChannelsOpenOnlyAfterARewardedResult() {
        ListView channels = openFootball();
        for (int i = 0; i < 3; i++) {
            channels.performItemClick(null, i, i);
            // Positions 0 to 2 open channels 1 to 3 with no reward.
            assertEquals(CHANNEL + (i + 1), opened());
        }
        assertEquals(Color.BLACK, rowColor(channels, 2));
        // Row 3 is the first locked row, shown in light grey rather than black.
        assertEquals(Color.parseColor("#E0E0E0"), rowColor(channels, 3));

        channels.performItemClick(null, 3, 3);
        Intent rewardIntent = shadowOf(activity).getNextStartedActivity();
        // Tapping a locked row starts the reward screen instead of the stream.
        assertEquals(RewardActivity.class.getName(), rewardIntent.getComponent().getClassName());

        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, rewardIntent).setup().get();
        reward.findViewById(R.id.plus_one_button).performClick();
        Intent plusOne = shadowOf(reward).getNextStartedActivity();
        shadowOf(reward).receiveResult(plusOne, Activity.RESULT_OK, null);
        assertTrue(reward.isFinishing());
        // The reward screen's result code is handed back to the drawer activity as the result of
        // its request, which unlocks the rows.
        shadowOf(activity).receiveResult(rewardIntent, shadowOf(reward).getResultCode(), null);

        assertEquals(Color.BLACK, rowColor(channels, 3));
        channels.performItemClick(null, 4, 4);
        // Position 4 now opens channel 5 directly.
        assertEquals(CHANNEL + 5, opened());
    }
}
