// Stand-in for the calendar library's IslamicDate: an Islamic (lunar hijri) date, month 1-12.
package calendar;

public class IslamicDate extends AbstractDate {
    public IslamicDate(int year, int month, int day) {
        super(year, month, day);
    }
}
