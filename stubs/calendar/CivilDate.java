// Stand-in for the calendar library's CivilDate: a Gregorian date, month 1-12.
package calendar;

public class CivilDate extends AbstractDate {
    public CivilDate(int year, int month, int day) {
        super(year, month, day);
    }
}
