/*
 * Checks the screen the app opens on: the TV channels fragment, with countries as groups of an
 * expandable list that loads asynchronously. Tapping a channel opens its schedule, and a channel
 * without matches shows a message instead. The tests also check the sport channels row shown by
 * the configuration, and the match-of-the-day block with its teams, score, time zone and event
 * page.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.caltazo.livestream.fragments.ChannelFragment;
import com.caltazo.livestream.fragments.ChannelsFragment;
import com.caltazo.livestream.fragments.EventInfoFragment;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void startsOnTvChannelsAndOpensAChannelSchedule() {
        assertTrue(shown() instanceof ChannelsFragment);
        assertEquals("TV channels", title());
        ExpandableListView countries = (ExpandableListView) activity.findViewById(R.id.expandable_listview);
        waitUntil(() -> countries.getExpandableListAdapter() != null);
        assertEquals(3, countries.getExpandableListAdapter().getGroupCount());
        assertTrue(texts(countries).startsWith("England\nSpain\nItaly\n"));

        countries.expandGroup(0);
        // In an expanded list, flat position 0 is the group's own header, so position 1 is its
        // first channel.
        countries.performItemClick(null, 1, 0);
        assertTrue(shown() instanceof ChannelFragment);
        assertEquals("Sky Sports 1", title());
        ListView matches = (ListView) shown().getView().findViewById(R.id.list);
        waitUntil(() -> matches.getAdapter() != null);
        assertEquals(2, matches.getAdapter().getCount());
        assertTrue(texts(matches).contains("Red Lions vs Blue Sharks"));
    }

    @Test
    public void channelWithoutMatchesSaysSo() {
        ExpandableListView countries = (ExpandableListView) activity.findViewById(R.id.expandable_listview);
        waitUntil(() -> countries.getExpandableListAdapter() != null);
        countries.expandGroup(1);
        // Only group 1 is expanded here, so positions 0 and 1 are the two group headers and 2 is
        // Spain's first channel.
        countries.performItemClick(null, 2, 0);
        View page = shown().getView();
        // The message becomes visible only when loading ends, so the test polls for that.
        waitUntil(() -> page.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_matches) + "\n", texts(page.findViewById(R.id.message)));
    }

    @Test
    public void configurationShowsSportChannelsRow() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sport_channels).getVisibility());
    }

    @Test
    public void matchOfTheDayOpensItsEventPage() {
        String teams = ((android.widget.TextView) activity.findViewById(R.id.teams)).getText().toString();
        // Home team, score and away team appear on three lines.
        assertEquals("Red Lions\n1 : 0\nBlue Sharks", teams);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timezone).getVisibility());
        // The time zone line ends with the offset of the match time.
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.timezone)).getText().toString().endsWith("GMT+1"));

        activity.findViewById(R.id.match_details).performClick();
        assertTrue(shown() instanceof EventInfoFragment);
        // The event page is titled home team - away team.
        assertEquals("Red Lions - Blue Sharks", title());
    }
}
