// Stand-in for the calendar library's PersianDate: a solar hijri date, month 1-12.
package calendar;

public class PersianDate extends AbstractDate {
    public PersianDate(int year, int month, int day) {
        super(year, month, day);
    }
}
