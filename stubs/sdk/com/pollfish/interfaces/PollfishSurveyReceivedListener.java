// Stand-in for the Pollfish survey SDK, which no registry serves.
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(boolean playfull, int surveyPrice);
}
