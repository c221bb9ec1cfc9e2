// Stand-in for the TapAd SDK's location value (the real SDK cannot be had here).
package com.tapsdk.tapad;

public class TapAdLocation {
    final double longitude;
    final double latitude;
    final double accuracy;

    public TapAdLocation(double longitude, double latitude, double accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
    }
}
