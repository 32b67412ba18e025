// Stand-in for the calendar library's DateConverter; ICU4J's calendars do the arithmetic, through
// the Julian day number. Islamic dates use the arithmetic civil calendar (ISLAMIC_CIVIL).
package calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.IslamicCalendar;
import com.ibm.icu.util.PersianCalendar;

public class DateConverter {

    public static CivilDate persianToCivil(PersianDate d) {
        Calendar c = convert(d, new PersianCalendar(), new GregorianCalendar());
        return new CivilDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static IslamicDate persianToIslamic(PersianDate d) {
        Calendar c = convert(d, new PersianCalendar(), islamic());
        return new IslamicDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static PersianDate civilToPersian(CivilDate d) {
        Calendar c = convert(d, new GregorianCalendar(), new PersianCalendar());
        return new PersianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static PersianDate islamicToPersian(IslamicDate d) {
        return civilToPersian(islamicToCivil(d));
    }

    public static IslamicDate civilToIslamic(CivilDate d) {
        return persianToIslamic(civilToPersian(d));
    }

    public static CivilDate islamicToCivil(IslamicDate d) {
        Calendar c = convert(d, islamic(), new GregorianCalendar());
        return new CivilDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Days in the month of d (its day is ignored). */
    public static int monthLength(AbstractDate d) {
        Calendar c = d instanceof PersianDate ? new PersianCalendar()
                : d instanceof IslamicDate ? islamic() : new GregorianCalendar();
        c.clear();
        c.set(d.getYear(), d.getMonth() - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar islamic() {
        IslamicCalendar c = new IslamicCalendar();
        c.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_CIVIL);
        return c;
    }

    private static Calendar convert(AbstractDate d, Calendar from, Calendar to) {
        from.clear();
        from.set(d.getYear(), d.getMonth() - 1, d.getDayOfMonth());
        to.clear();
        to.set(Calendar.JULIAN_DAY, from.get(Calendar.JULIAN_DAY));
        return to;
    }
}
