// Stand-in for the praytimes library's Coordinate: a place in degrees.
package com.github.praytimes;

public class Coordinate {
    private final double latitude, longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
