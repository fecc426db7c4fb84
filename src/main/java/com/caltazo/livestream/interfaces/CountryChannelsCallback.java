/*
 * Host callback that receives the Channel object of a tapped channel.
 */
package com.caltazo.livestream.interfaces;

import com.caltazo.livestream.objects.Channel;

public interface CountryChannelsCallback {
    void onChannelClick(Channel channel);
}
