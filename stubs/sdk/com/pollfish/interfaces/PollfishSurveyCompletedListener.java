// Stand-in for the Pollfish survey SDK, which no registry serves.
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {
    void onPollfishSurveyCompleted(boolean playfull, int surveyPrice);
}
