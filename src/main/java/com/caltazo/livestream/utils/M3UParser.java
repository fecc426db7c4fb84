/*
 * Turns M3U playlist text into Channel objects by splitting on the "#EXTINF:-1," entry marker. For
 * each entry it passes the first and second lines to the Channel constructor.
 */
package com.caltazo.livestream.utils;

import com.caltazo.livestream.objects.Channel;

import java.util.ArrayList;
import java.util.List;

public class M3UParser {

    public static List<Channel> parse(String m3uString) {
        List<Channel> channels = new ArrayList<>();
        String[] info = m3uString.split("#EXTINF:-1,");
        for (String s : info) {
            String[] parts = s.split("\r?\n");
            if (parts.length >= 2) {
                Channel channel = new Channel(parts[0], parts[1], true);
                channels.add(channel);
            }
        }
        return channels;
    }
}
