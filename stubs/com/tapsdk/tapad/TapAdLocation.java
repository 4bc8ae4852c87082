// Stand-in for the TapAd SDK's location value (a vendor SDK no registry serves).
package com.tapsdk.tapad;

public class TapAdLocation {
    private final double latitude;
    private final double longitude;
    private final double accuracy;

    public TapAdLocation(double latitude, double longitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
