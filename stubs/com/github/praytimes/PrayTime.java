// Stand-in for the praytimes library's PrayTime: the times that PrayTimesCalculator reports.
package com.github.praytimes;

public enum PrayTime {
    FAJR, SUNRISE, DHUHR, ASR, SUNSET, MAGHRIB, ISHA, MIDNIGHT
}
