// Stand-in for the praytimes library's PrayTimesCalculator; Adhan does the astronomy. Times are
// in the device's default time zone, rounded to the minute.
package com.github.praytimes;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.CalendarUtil;
import com.batoulapps.adhan.data.DateComponents;
import com.batoulapps.adhan.data.TimeComponents;
import com.batoulapps.adhan.internal.SolarTime;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

public class PrayTimesCalculator {
    private final CalculationMethod method;

    public PrayTimesCalculator(CalculationMethod method) {
        this.method = method;
    }

    public Map<PrayTime, Clock> calculate(Date date, Coordinate coordinate) {
        Coordinates place = new Coordinates(coordinate.getLatitude(), coordinate.getLongitude());
        DateComponents day = DateComponents.from(date);
        PrayerTimes times = new PrayerTimes(place, day, method.parameters);
        Calendar next = Calendar.getInstance();
        next.setTime(date);
        next.add(Calendar.DATE, 1);
        // nextFajr feeds MIDNIGHT for every method here. The praytimes library instead takes the
        // midpoint from sunset to sunrise for all methods except Jafari and Tehran.
        Date nextFajr = new PrayerTimes(place, DateComponents.from(next.getTime()), method.parameters).fajr;
        SolarTime solar = new SolarTime(day, place);
        Date sunset = TimeComponents.fromDouble(solar.sunset).dateComponents(day);
        Date maghrib = method.maghribAngle == 0 ? times.maghrib
                : TimeComponents.fromDouble(solar.hourAngle(-method.maghribAngle, true)).dateComponents(day);

        Map<PrayTime, Clock> map = new EnumMap<>(PrayTime.class);
        map.put(PrayTime.FAJR, clock(times.fajr));
        map.put(PrayTime.SUNRISE, clock(times.sunrise));
        map.put(PrayTime.DHUHR, clock(times.dhuhr));
        map.put(PrayTime.ASR, clock(times.asr));
        map.put(PrayTime.SUNSET, clock(sunset));
        map.put(PrayTime.MAGHRIB, clock(maghrib));
        map.put(PrayTime.ISHA, clock(times.isha));
        // Shia (Jafari) midnight for every method: halfway from sunset to the next day's fajr.
        map.put(PrayTime.MIDNIGHT, clock(new Date((sunset.getTime() + nextFajr.getTime()) / 2)));
        return map;
    }

    private static Clock clock(Date time) {
        Calendar c = Calendar.getInstance();
        c.setTime(CalendarUtil.roundedMinute(time));
        return new Clock(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }
}
