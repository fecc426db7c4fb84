/*
 * Host callback that opens event details from a title and full URL; UpcomingEventsFragment calls
 * it when a row is tapped.
 */
package com.caltazo.livestream.interfaces;

public interface EventsInfoCallback {
    void openEventInfo(String title, String url);
}
