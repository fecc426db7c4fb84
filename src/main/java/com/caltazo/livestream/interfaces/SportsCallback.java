/*
 * Host callback that receives a picked sport's title and full URL.
 */
package com.caltazo.livestream.interfaces;

public interface SportsCallback {
    void onSportSelect(String title, String url);
}
