/*
 * Plain holder for one meeting record: an int id and five strings for its title, meeting date and
 * time, and reminder date and time, each read and written through a matching getter and setter
 * with no checks or conversion.
 */
package com.evtanex.dralanex.item;

public class MEETING {

    /**
     * Package-private, so classes in this package can also set these fields directly.
     */
    int id;
    String title, date_meeting,time_meeting,date_remind,time_remind;

    public String getTitle() {
        return title;
    }
    public String getTime_remind() {
        return time_remind;
    }
    public String getTime_meeting() {
        return time_meeting;
    }
    public String getDate_remind() {
        return date_remind;
    }
    public String getDate_meeting() {
        return date_meeting;
    }
    public int getId() {
        return id;
    }


    public void setTitle(String title) {
        this.title = title;
    }
    public void setTime_remind(String time_remind) {
        this.time_remind = time_remind;
    }

    public void setTime_meeting(String time_meeting) {
        this.time_meeting = time_meeting;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate_remind(String date_remind) {
        this.date_remind = date_remind;
    }

    public void setDate_meeting(String date_meeting) {
        this.date_meeting = date_meeting;
    }

}
