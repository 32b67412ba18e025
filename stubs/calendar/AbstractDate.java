// Stand-in for the calendar library's AbstractDate (base of PersianDate, IslamicDate, CivilDate).
package calendar;

public abstract class AbstractDate {
    private final int year, month, day;

    /** month is 1-12. */
    AbstractDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        AbstractDate d = (AbstractDate) o;
        return d.year == year && d.month == month && d.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
