/*
 * Tests the reviews section: its past matches grouped by sport and league, the dialog that lists a
 * match's videos, and the confirmation before a video opens outside the app. Other tests load the
 * reviews of a picked day and check that a video request failing while the site is down closes its
 * progress dialog and shows an error toast. One more checks that a date picker left open across an
 * activity restart does not stop the menu from opening a working picker afterwards. Rows are read
 * from the adapter as in the live scores tests, but with the score after both teams.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.caltazo.livestream.fragments.ReviewsFragment;
import com.caltazo.livestream.objects.LiveScoreMatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReviewsTest extends AppHarness {

    @Test
    public void reviewsListMatchesWhoseChosenVideoLeavesTheApp() {
        open(DrawerActivity.DrawerItem.REVIEWS);
        assertTrue(shown() instanceof ReviewsFragment);
        assertEquals("Reviews", title());
        ExpandableListView list = list();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Premier Cup", match(adapter, 0, 0).getLeague());
        // Status letters: highlights, goals, full record.
        assertEquals("Red Lions Blue Sharks 2:1 HGR", row(adapter, 0, 1));
        // Only H, so this match has highlights alone.
        assertEquals("Grey Cats White Doves 3:1 H", row(adapter, 0, 2));
        assertEquals("City League", match(adapter, 1, 0).getLeague());
        assertEquals("Sea Eagles Sand Crabs 80:77 H", row(adapter, 1, 1));

        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).startsWith("Football\nPremier Cup\n"));
        // Flat positions: 0 Football, 1 league, 2 Red Lions.
        list.performItemClick(null, 2, 0);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.videos), shadowOf(chooser).getTitle().toString());
        // The order follows the letters HGR: highlights first, each goal as the running score and
        // a team, and the full match last.
        assertArrayEquals(new CharSequence[] {"Highlights", "1:0 Red Lions", "1:1 Blue Sharks", "Full match"},
                shadowOf(chooser).getItems());

        // Item 2 is the second goal, and the leaving dialog takes its text as its title.
        shadowOf(chooser).clickOnItem(2);
        AlertDialog leaving = leavingDialog();
        assertEquals("1:1 Blue Sharks", shadowOf(leaving).getTitle().toString());
        leaving.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The address of that goal's video, started as an outside activity after confirming.
        assertEquals("http://player.example/video/5", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pickedDateLoadsThatDaysReviews() {
        open(DrawerActivity.DrawerItem.REVIEWS);
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        pickDate(2026, 11, 10);
        ExpandableListView list = list();
        // Picking a day swaps in a new adapter, so comparing references waits for the reload.
        waitUntil(() -> list.getExpandableListAdapter() != adapter);
        assertEquals("North Stars South Winds 2:2 HR", row(list.getExpandableListAdapter(), 0, 1));
    }

    @Test
    public void videoThatFailsToLoadClosesItsProgress() throws Exception {
        open(DrawerActivity.DrawerItem.REVIEWS);
        ExpandableListView list = list();
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(null, 2, 0);
        // The chooser was built while the site was up; only the chosen video's request runs with
        // the site down.
        whileSiteIsDown(() -> {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // A failed load reports the generic error as a toast.
            waitUntil(() -> activity.getString(R.string.unexpected_error).equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is the progress dialog shown for the load, and the failure must
            // have closed it.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void datePickerOpenAtARestartGivesWayToTheMenusNextOne() {
        open(DrawerActivity.DrawerItem.REVIEWS);
        list();
        shadowOf(activity).clickMenuItem(R.id.action_select_date);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity, so the test switches to the new instance;
        // the old picker must no longer be showing.
        controller.recreate();
        activity = controller.get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A restart opens on TV channels.
        open(DrawerActivity.DrawerItem.REVIEWS);
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        // This picker belongs to the new activity, and its choice must reach the new reviews
        // fragment.
        pickDate(2026, 11, 10);
        waitUntil(() -> list().getExpandableListAdapter() != adapter);
        assertEquals("North Stars South Winds 2:2 HR", row(list().getExpandableListAdapter(), 0, 1));
    }

    /**
     * Looks the list up again in the shown fragment on each call, since a restart replaces the
     * view.
     */
    private ExpandableListView list() {
        ExpandableListView list = (ExpandableListView) shown().getView().findViewById(R.id.expandable_listview);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static String row(ExpandableListAdapter adapter, int group, int child) {
        LiveScoreMatch m = match(adapter, group, child);
        // Unlike the live scores row, the score follows both teams, for example "Red Lions Blue
        // Sharks 2:1 HGR".
        return m.getTeam1() + " " + m.getTeam2() + " " + m.getScore() + " " + m.getStatus();
    }
}
