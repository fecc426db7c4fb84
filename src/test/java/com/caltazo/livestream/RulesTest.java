/*
 * Checks the app's model classes and playlist parser directly, with no activity, under the
 * Robolectric runner. It covers M3U parsing into channels, the rule that makes a JSON
 * configuration valid, the reward countdown text, flattening a sport's leagues into list rows,
 * date formatting with a zero-based month, and how links are resolved and stream types recognised
 * from their addresses.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltazo.livestream.objects.AppConfiguration;
import com.caltazo.livestream.objects.Channel;
import com.caltazo.livestream.objects.DetailsOption;
import com.caltazo.livestream.objects.LiveScoreDate;
import com.caltazo.livestream.objects.LiveScoreLeauge;
import com.caltazo.livestream.objects.LiveScoreMatch;
import com.caltazo.livestream.objects.RewardTimer;
import com.caltazo.livestream.objects.SportLiveScores;
import com.caltazo.livestream.objects.StreamLink;
import com.caltazo.livestream.utils.M3UParser;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void playlistEntriesKeepTheirAddressesAndEntriesWithoutOneAreDropped() {
        // The last #EXTINF has no address line after it, so only two channels come out.
        List<Channel> channels = M3UParser.parse("#EXTM3U\n#EXTINF:-1,One\nacestream://1\n"
                + "#EXTINF:-1,Two\nacestream://2\n#EXTINF:-1,Lonely");
        assertEquals(2, channels.size());
        assertEquals("Two", channels.get(1).getTitle());
        assertEquals("acestream://2", channels.get(1).getUrl());
        // With CRLF line endings, the title and address must come out without a trailing carriage
        // return.
        Channel saved = M3UParser.parse("#EXTM3U\r\n#EXTINF:-1,One\r\nacestream://1\r\n").get(0);
        assertEquals("One", saved.getTitle());
        assertEquals("acestream://1", saved.getUrl());
        // A relative path is prefixed with the channel site's host.
        assertEquals("http://www.livesoccertv.com/channels/a/", new Channel("A", "/channels/a/").getUrl());
    }

    @Test
    public void configurationIsValidForShowAllOrForShowMoreOutsideUsAndUk() {
        // show_links 2 is valid even for US, while show_links 1 is valid for DE but not for UK or
        // with no country at all.
        assertTrue(config("{\"show_links\": 2, \"country\": \"US\"}").isValid());
        assertTrue(config("{\"show_links\": 1, \"country\": \"DE\"}").isValid());
        assertFalse(config("{\"show_links\": 1, \"country\": \"UK\"}").isValid());
        assertFalse(config("{\"show_links\": 1}").isValid());
        // show_links 0 or a missing show_links is never valid here, whatever the country.
        assertFalse(config("{\"show_links\": 0, \"country\": \"DE\"}").isValid());
        assertFalse(config("{\"country\": \"DE\"}").isValid());
    }

    private static AppConfiguration config(String json) {
        // Gson fills fields straight from the JSON, so an absent key leaves its field at the
        // default, 0 or null.
        return new Gson().fromJson(json, AppConfiguration.class);
    }

    @Test
    public void rewardTimerCountsDownWithoutDaysAndShowsZerosOncePassed() {
        long now = System.currentTimeMillis() / 1000;
        // 90061 seconds is 1 day, 1 h, 1 min and 1 s; adding 30 gives 25 h 1 min 31 s, and with
        // days dropped the hours show as 01.
        RewardTimer timer = new RewardTimer(now + 90061 + 30);
        timer.setTimerPrefix("Left");
        assertFalse(timer.isPassed());
        // Only the hours and minutes are checked, because the seconds depend on how long the test
        // takes to reach this line.
        assertTrue(timer.getFormattedTime().startsWith("Left\n01:01:"));

        // A finish time of now already counts as passed and shows zeros after the prefix.
        timer.setFinishTime(now);
        assertTrue(timer.isPassed());
        assertEquals("Left\n00:00:00", timer.getFormattedTime());
        timer.setCompleteMessage("Done");
        // Once a completion message is set, it replaces the whole text, prefix included.
        assertEquals("Done", timer.getFormattedTime());
    }

    @Test
    public void sportFlattensLeaguesIntoHeaderRowsFollowedByTheirMatches() {
        LiveScoreMatch match = new LiveScoreMatch("20:00", "A", "B", "", "", "", "", "1 : 0", "Live", "");
        // Each league adds a header row ahead of its own matches: 1 + 3 for Cup and 1 + 1 for
        // League, six rows in all.
        SportLiveScores sport = new SportLiveScores("Football", Arrays.asList(
                new LiveScoreLeauge("Cup", "cup.png", Arrays.asList(match, match, match)),
                new LiveScoreLeauge("League", "", Collections.singletonList(match))));
        List<LiveScoreMatch> rows = sport.getAllMatches();
        assertEquals(6, rows.size());
        assertTrue(rows.get(0).isLeague());
        assertEquals("Cup", rows.get(0).getLeague());
        // The League header lands at index 4, right after Cup's header and its three matches.
        assertTrue(rows.get(4).isLeague());
        assertEquals("League", rows.get(4).getLeague());
        assertFalse(rows.get(5).isLeague());
    }

    @Test
    public void dateFormsShowTheCalendarMonthOfAZeroBasedOne() {
        // The default constructor takes today's date, and its month is zero-based like
        // Calendar.MONTH.
        LiveScoreDate date = new LiveScoreDate();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.MONTH), date.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), date.getDay());

        date.setYear(2015);
        // Month 0 is January and comes out as 01 in all three formats.
        date.setMonth(0);
        date.setDay(5);
        assertEquals("05.01.2015", date.getFormattedDate());
        assertEquals("2015-01-05/", date.getFormattedDateForUrl());
        assertEquals("05-01-2015/", date.getFormattedDateForReviewsUrl());
    }

    @Test
    public void linksResolveAgainstTheLiveSiteAndStreamsKnowTheirType() {
        // Relative paths resolve against the live-events site.
        assertEquals("http://livetv.sx/en/watch/1/", new DetailsOption("Video", "/en/watch/1/").getFullUrl());
        StreamLink ace = new StreamLink("Ace", "", "acestream://abc");
        StreamLink sop = new StreamLink("Sop", "", "sop://broker.sopcast.com:3912/1");
        StreamLink web = new StreamLink("Web", "", "http://livetv.sx/en/webplayer/1/");
        // The stream type comes from the address scheme, and each link must match exactly one
        // type.
        assertTrue(ace.isAcestream() && !ace.isSopcast() && !ace.isWeb());
        assertTrue(sop.isSopcast() && !sop.isAcestream() && !sop.isWeb());
        assertTrue(web.isWeb() && !web.isAcestream() && !web.isSopcast());
    }
}
