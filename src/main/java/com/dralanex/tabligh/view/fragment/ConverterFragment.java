/*
 * Converts one date typed by the user into all three calendars and shows them together. A tap on
 * the convert button runs convert(), which parses the three fields and builds a date in the
 * calendar chosen in the spinner. It then derives the other two dates through DateConverter. A day
 * the source calendar does not have is caught by converting the result back and comparing.
 * convert() returns either an error message or the three formatted dates, and the button's
 * listener puts that text into the result view.
 */
package com.dralanex.tabligh.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.enums.CalendarTypeEnum;
import com.dralanex.tabligh.util.Utils;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

/**
 * Date converter: a year, month and day of the calendar picked in the spinner (in the order of
 * CalendarTypeEnum) are shown in the Persian, Islamic and Gregorian calendars.
 */
public class ConverterFragment extends Fragment {
    Spinner type;
    EditText year, month, day;
    TextView result;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_converter, container, false);
        type = view.findViewById(R.id.converter_type);
        year = view.findViewById(R.id.converter_year);
        month = view.findViewById(R.id.converter_month);
        day = view.findViewById(R.id.converter_day);
        result = view.findViewById(R.id.converter_result);
        utils = Utils.getInstance(getContext());
        Button convert = view.findViewById(R.id.converter_convert);
        // The result view shows only the string convert() returns, whether that is an error or the
        // three dates.
        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.setText(convert());
            }
        });
        return view;
    }

    /**
     * Returns a single display string; any field that is empty or not an integer stops the
     * conversion before a date object is built.
     */
    String convert() {
        int y, m, d;
        try {
            y = Integer.parseInt(year.getText().toString());
            m = Integer.parseInt(month.getText().toString());
            d = Integer.parseInt(day.getText().toString());
        } catch (NumberFormatException e) {
            // Reached for an empty field too; for example, a month of "" makes parseInt throw.
            return "لطفا سال، ماه و روز را وارد کنید";
        }
        PersianDate persian;
        IslamicDate islamic;
        CivilDate civil;
        boolean valid;
        // A day that the month lacks does not come back the same from another calendar.
        CalendarTypeEnum from = CalendarTypeEnum.values()[type.getSelectedItemPosition()];
        // The spinner position is used directly as an index into CalendarTypeEnum.values(), so
        // position 0 is Shamsi, 1 is Islamic and 2 is Gregorian, and the spinner entries must keep
        // that order.
        if (from == CalendarTypeEnum.SHAMSI) {
            persian = new PersianDate(y, m, d);
            civil = DateConverter.persianToCivil(persian);
            islamic = DateConverter.persianToIslamic(persian);
            // For 1404/12/30 the civil date converts back to a different Persian date, because
            // 1404 has no such day, so the date is refused.
            valid = persian.equals(DateConverter.civilToPersian(civil));
        } else if (from == CalendarTypeEnum.ISLAMIC) {
            islamic = new IslamicDate(y, m, d);
            civil = DateConverter.islamicToCivil(islamic);
            persian = DateConverter.islamicToPersian(islamic);
            valid = islamic.equals(DateConverter.civilToIslamic(civil));
        } else {
            civil = new CivilDate(y, m, d);
            persian = DateConverter.civilToPersian(civil);
            islamic = DateConverter.civilToIslamic(civil);
            // 2023/2/29 normalises to another day on the way through the Persian calendar, so it
            // is refused.
            valid = civil.equals(DateConverter.persianToCivil(persian));
        }
        if (!valid) {
            return "این تاریخ در تقویم انتخاب شده وجود ندارد";
        }
        // The Persian, Islamic and Gregorian dates each go on their own line, in that order.
        return "شمسی: " + utils.dateToString(persian)
                + "\nقمری: " + utils.dateToString(islamic)
                + "\nمیلادی: " + utils.dateToString(civil);
    }
}
