/*
 * Mutable holder with a getter and setter per field, shared by reminder events and
 * calendar-database events; fields never set stay null, or 0 for the ints.
 */
package com.dralanex.tabligh.item;

/**
 * Plain record for one event: a reminder from the user's table (id, title, date, time, repeat,
 * repeat_day) or a calendar-database event (title, massage, date, day, holiday).
 */
public class EVENT {

    /**
     * EventAdapter uses this one value both for the database row and for the alarm, so it must
     * match the stored row.
     */
    int id;
    String title;
    String date;
    String time;
    /**
     * EventAdapter reads "daily" and "monthly" here; for "daily" repeat_day holds week-day keys,
     * for "monthly" a zero-based day number as a string.
     */
    String repeat;
    String repeat_day;
    String massage;
    int day;
    int holiday;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getRepeat_day() {
        return repeat_day;
    }

    public void setRepeat_day(String repeat_day) {
        this.repeat_day = repeat_day;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHoliday() {
        return holiday;
    }

    public void setHoliday(int holiday) {
        this.holiday = holiday;
    }
}
