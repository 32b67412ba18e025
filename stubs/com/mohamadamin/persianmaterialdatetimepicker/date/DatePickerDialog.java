// Stand-in for persianmaterialdatetimepicker's DatePickerDialog: plain NumberPickers for a Persian
// year (1390-1420, the years of the calendar database), month and day of that month. Months are
// 0-based.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import calendar.DateConverter;
import calendar.PersianDate;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year, month, day;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog d = new DatePickerDialog();
        d.listener = listener;
        d.year = year;
        d.month = monthOfYear + 1;
        d.day = dayOfMonth;
        return d;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        final NumberPicker y = picker(layout, 1390, 1420, year);
        final NumberPicker m = picker(layout, 1, 12, month);
        final NumberPicker d = picker(layout, 1, 31, day);
        // The days offered follow the picked month's length, as in a real date picker.
        NumberPicker.OnValueChangeListener fit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                d.setMaxValue(DateConverter.monthLength(new PersianDate(y.getValue(), m.getValue(), 1)));
            }
        };
        y.setOnValueChangedListener(fit);
        m.setOnValueChangedListener(fit);
        fit.onValueChange(m, month, month);
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onDateSet(DatePickerDialog.this, y.getValue(), m.getValue() - 1, d.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    private static NumberPicker picker(LinearLayout layout, int min, int max, int value) {
        NumberPicker p = new NumberPicker(layout.getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        layout.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }
}
