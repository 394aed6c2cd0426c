// Part of the small replacement for the Circle-Progress-View library: what the circle's text shows.
package at.grabner.circleprogress;

public enum TextMode {
    PERCENT
}
