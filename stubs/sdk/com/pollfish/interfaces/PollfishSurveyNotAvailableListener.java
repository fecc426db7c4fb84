// Stand-in for the Pollfish survey SDK, which no registry serves.
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
