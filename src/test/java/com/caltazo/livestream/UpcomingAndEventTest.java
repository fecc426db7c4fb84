/*
 * Walks the upcoming matches section and event pages. The flow is sports list, then a sport's
 * events, then an event page, or openEventInfo with EVENT plus an id to reach an event directly.
 * list() waits until the list has an adapter and laid-out rows, so getChildAt works. loaded()
 * treats a visible last-games layout as the sign that the page is filled. The tests cover score
 * colour for live and finished events, table sizes, stream links separated by dividers, the
 * leaving dialog for web players, messages when no player is installed, links hidden when the
 * configuration is invalid, empty pages, and a player request failing while the site is down.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caltazo.livestream.fragments.EventInfoFragment;
import com.caltazo.livestream.fragments.UpcomingEventsFragment;
import com.caltazo.livestream.fragments.UpcomingSportsFragment;
import com.caltazo.livestream.utils.MyUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpcomingAndEventTest extends AppHarness {

    /**
     * Event page addresses; each test appends an event id.
     */
    private static final String EVENT = "http://livetv.sx/en/eventinfo/";

    @Test
    public void upcomingSportsListTheirEventsAndOpenAnEventPage() {
        open(DrawerActivity.DrawerItem.UPCOMING_MATCHES);
        assertTrue(shown() instanceof UpcomingSportsFragment);
        assertEquals("Upcoming matches", title());
        ListView sports = list();
        // Each sport row shows its name and then its event count.
        assertEquals("Football\n2 events\nBasketball\n2 events\n", texts(sports));

        sports.performItemClick(null, 0, 0);
        assertTrue(shown() instanceof UpcomingEventsFragment);
        assertEquals("Football", title());
        ListView events = list();
        assertEquals(2, events.getAdapter().getCount());
        assertTrue(texts(events).startsWith("Red Lions - Blue Sharks\nPremier Cup\n20:00\n"));
        assertEquals(View.VISIBLE, events.getChildAt(0).findViewById(R.id.textview_status).getVisibility());
        // A row without a status keeps its space (INVISIBLE) rather than collapsing.
        assertEquals(View.INVISIBLE, events.getChildAt(1).findViewById(R.id.textview_status).getVisibility());

        // Position 1 is the second event, Green Hawks - Yellow Bees.
        events.performItemClick(null, 1, 0);
        assertTrue(shown() instanceof EventInfoFragment);
        assertEquals("Green Hawks - Yellow Bees", title());
        View page = loaded();
        // An event that has not started shows an empty score.
        assertEquals("", ((TextView) page.findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void liveEventPageShowsRedScoreTablesAndLinksThatOpen() {
        activity.openEventInfo("Red Lions - Blue Sharks", EVENT + "101/");
        View page = loaded();
        TextView score = (TextView) page.findViewById(R.id.score);
        assertEquals("1 : 0", score.getText().toString());
        // A live event's score is drawn in the red_2 colour.
        assertEquals(activity.getResources().getColor(R.color.red_2), score.getCurrentTextColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.flags).getVisibility());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.table_liveforevent)).getChildCount());
        // Each table's expected child count is checked to be sure the page parsed every block.
        assertEquals(1 + 4, ((ViewGroup) page.findViewById(R.id.table_games)).getChildCount());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.table_last_games)).getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.links_layout).getVisibility());
        ViewGroup links = (ViewGroup) page.findViewById(R.id.links);
        // Three links with a divider between each two.
        assertEquals(5, links.getChildCount());
        // Links sit at even child positions, with dividers at the odd ones.
        assertEquals("AceStream HD [English]", ((TextView) links.getChildAt(0)).getText().toString());
        assertEquals("SopCast [Spanish]", ((TextView) links.getChildAt(2)).getText().toString());
        assertEquals("Web player", ((TextView) links.getChildAt(4)).getText().toString());

        links.getChildAt(4).performClick();
        // A web player link first asks through a dialog titled with the link's name.
        AlertDialog leaving = leavingDialog();
        assertEquals("Web player", shadowOf(leaving).getTitle().toString());
        leaving.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click goes through the main looper before the view intent starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent opens the player's embed address rather than the link's own page.
        assertEquals("http://player.example/embed/1",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // No player installed: the system finds no activity for the stream's address.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The AceStream link shows the missing-software message naming AceStream.
        links.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.additional_soft_message, activity.getString(R.string.acestream)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        links.getChildAt(2).performClick();
        assertEquals(activity.getString(R.string.additional_soft_message, activity.getString(R.string.sopcast)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void finishedEventHasBlackScoreAndNoLinksWithoutValidConfiguration() {
        // Marking the configuration invalid must hide the links block and add no link views.
        MyUtils.setConfigurationValid(false);
        activity.openEventInfo("Grey Cats - White Doves", EVENT + "103/");
        View page = loaded();
        TextView score = (TextView) page.findViewById(R.id.score);
        assertEquals("3 : 1", score.getText().toString());
        // A finished event's score is black, not red.
        assertEquals(Color.BLACK, score.getCurrentTextColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.games_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.links_layout).getVisibility());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.links)).getChildCount());
    }

    @Test
    public void eventsWithoutLeagueOrLinkAndPagesWithoutTheirTableStillLoad() {
        open(DrawerActivity.DrawerItem.UPCOMING_MATCHES);
        // Position 1 is the second sport; its events load even when one has no league or link.
        list().performItemClick(null, 1, 0);
        ListView events = list();
        assertEquals(2, events.getAdapter().getCount());
        // An event without a league shows only its teams and time.
        assertTrue(texts(events).endsWith("Iron Bears - Stone Wolves\n22:00\n"));

        // Selecting a sport whose page has no events table shows the no-data message.
        activity.onSportSelect("Nothing", "http://livetv.sx/en/");
        View page = shown().getView();
        waitUntil(() -> page.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data) + "\n", texts(page.findViewById(R.id.message)));
    }

    @Test
    public void eventPageWithLiveBlockLoadsAndAPlayerThatFailsClosesItsProgress() throws Exception {
        activity.openEventInfo("Iron Bears - Stone Wolves", EVENT + "202/");
        View page = loaded();
        assertEquals(1 + 4, ((ViewGroup) page.findViewById(R.id.table_games)).getChildCount());
        // While requests fail, tapping the web player link must end with the unexpected-error
        // toast and close its progress dialog.
        whileSiteIsDown(() -> {
            ((ViewGroup) page.findViewById(R.id.links)).getChildAt(4).performClick();
            waitUntil(() -> activity.getString(R.string.unexpected_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    private ListView list() {
        ListView list = (ListView) shown().getView().findViewById(R.id.listview);
        // Rows must be laid out as well, since tests read them with getChildAt.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The event page once its last-games table is filled. */
    private View loaded() {
        View page = shown().getView();
        // The last-games layout becomes visible only when the page has been filled, so it serves
        // as the loading signal.
        waitUntil(() -> page.findViewById(R.id.last_games_layout).getVisibility() == View.VISIBLE);
        return page;
    }
}
