/*
 * Tests the live scores section through its two tabs, reading matches from each tab's adapter and
 * clicking rows of the flattened expandable list. In-play rows show teams, score and status, and
 * clicking a match with a video opens its event page, while clicking the betting-only row does
 * nothing. The results tab reloads for a day picked from the menu. Its video click asks for
 * confirmation in a dialog before starting an outside activity on the video's address. The tab
 * helper finds each page by the tag FragmentPagerAdapter gives it and waits for its adapter.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caltazo.livestream.fragments.EventInfoFragment;
import com.caltazo.livestream.fragments.SportLiveScoresFragment;
import com.caltazo.livestream.objects.LiveScoreMatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LiveScoresTest extends AppHarness {

    @Test
    public void inPlayListsSportsLeaguesAndMatchesAndAVideoOpensItsEvent() {
        open(DrawerActivity.DrawerItem.LIVESCORES);
        assertTrue(shown() instanceof SportLiveScoresFragment);
        assertEquals("Live scores", title());
        ExpandableListView list = tab(0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Each sport's rows: its league header, then the league's matches.
        assertEquals("Premier Cup", match(adapter, 0, 0).getLeague());
        // In this tab, the status of a row with a video is in brackets.
        assertEquals("Red Lions 1 : 0 Blue Sharks [Live]", row(adapter, 0, 1));
        assertEquals("Grey Cats 3 : 1 White Doves [FT]", row(adapter, 0, 2));
        // A betting link is no video.
        assertEquals("Green Hawks 0 : 0 Yellow Bees Live", row(adapter, 0, 3));
        assertEquals("City League", match(adapter, 1, 0).getLeague());
        assertEquals("Sea Eagles 80 : 77 Sand Crabs FT", row(adapter, 1, 2));

        // The list shows child rows only for expanded groups, so group 0 must be expanded before
        // its texts or the flat positions below exist.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).startsWith("Football\nPremier Cup\n"));
        // Team, score, team and status are separate views, so texts() gives each its own line.
        assertTrue(texts(list).contains("Red Lions\n1 : 0\nBlue Sharks\n[Live]\n"));

        // Flat positions: 0 Football, 1 league, 2 Red Lions, 3 Grey Cats, 4 Green Hawks.
        list.performItemClick(null, 4, 0);
        // Clicking the betting row at position 4 leaves the section in place.
        assertTrue(shown() instanceof SportLiveScoresFragment);
        list.performItemClick(null, 3, 0);
        // The Grey Cats row at position 3 opens the event page, whose title joins the two teams
        // with a dash.
        assertTrue(shown() instanceof EventInfoFragment);
        assertEquals("Grey Cats - White Doves", title());
        TextView score = (TextView) shown().getView().findViewById(R.id.score);
        // The score arrives through the event page's own request, so the test waits for it.
        waitUntil(() -> score.getText().toString().equals("3 : 1"));
    }

    @Test
    public void resultsListAndThePickedDateLoadsItsPageWhoseVideoLeavesTheApp() {
        open(DrawerActivity.DrawerItem.LIVESCORES);
        ((ViewPager) activity.findViewById(R.id.tab_container)).setCurrentItem(1);
        ExpandableListView list = tab(1);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // In results, V marks a match that has a video, and a match without one has an empty
        // status.
        assertEquals("Grey Cats 3 : 1 White Doves V", row(adapter, 0, 1));
        assertEquals("", match(adapter, 0, 2).getStatus());

        // Months count from 0: 11 is December.
        pickDate(2026, 11, 10);
        // A reload installs a new adapter, so a changed reference shows the picked day has loaded.
        waitUntil(() -> list.getExpandableListAdapter() != adapter);
        ExpandableListAdapter dated = list.getExpandableListAdapter();
        assertEquals("North Stars 2 : 2 South Winds V", row(dated, 0, 1));

        // Flat positions: 0 Football, 1 league, 2 North Stars, 3 East Gate (no video).
        list.expandGroup(0);
        // Kept so the test can show that the East Gate click opens no new dialog.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        list.performItemClick(null, 3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(picker, ShadowAlertDialog.getLatestAlertDialog());
        list.performItemClick(null, 2, 0);
        AlertDialog leaving = leavingDialog();
        assertEquals("North Stars - South Winds", shadowOf(leaving).getTitle().toString());
        // Confirming starts an outside activity on the video's address.
        leaving.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://player.example/video/2", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Gets the fragment that FragmentPagerAdapter tagged for this position, then waits until its
     * list has an adapter, which is set when its data arrives.
     */
    private ExpandableListView tab(int position) {
        Fragment page = shown().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_container + ":" + position);
        ExpandableListView list = (ExpandableListView) page.getView().findViewById(R.id.expandable_listview);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static String row(ExpandableListAdapter adapter, int group, int child) {
        LiveScoreMatch m = match(adapter, group, child);
        // Joins the fields in display order, for example "Red Lions 1 : 0 Blue Sharks [Live]".
        return m.getTeam1() + " " + m.getScore() + " " + m.getTeam2() + " " + m.getStatus();
    }
}
