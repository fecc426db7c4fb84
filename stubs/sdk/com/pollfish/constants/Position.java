// Stand-in for the Pollfish survey SDK, which no registry serves.
package com.pollfish.constants;

public enum Position {
    BOTTOM_RIGHT
}
