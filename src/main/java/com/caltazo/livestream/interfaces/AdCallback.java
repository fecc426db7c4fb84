/*
 * Lets a fragment ask its host to show an AdMob or Appnext interstitial.
 */
package com.caltazo.livestream.interfaces;

public interface AdCallback {

    void showAdmobIntersetial();

    void showAppnextIntersetial();
}
