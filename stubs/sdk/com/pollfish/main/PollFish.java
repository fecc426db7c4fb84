// Stand-in for the Pollfish survey SDK, which no registry serves. It has no survey: init answers
// through the not-available listener, and show() has nothing to show.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;

public class PollFish {

    public static void init(Activity activity, String apiKey, Position position, int padding,
            PollfishSurveyCompletedListener completedListener,
            PollfishSurveyNotAvailableListener notAvailableListener,
            PollfishSurveyReceivedListener receivedListener,
            Object openedListener, Object closedListener, Object notEligibleListener) {
        if (notAvailableListener != null) {
            notAvailableListener.onPollfishSurveyNotAvailable();
        }
    }

    public static void show() {
    }
}
