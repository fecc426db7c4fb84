/*
 * Start and error callbacks shared by the list and single-value request listeners.
 */
package com.caltazo.livestream.interfaces;

public interface BaseRequestListener {
    void onRequestStart();
    void onError();
}
