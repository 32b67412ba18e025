// Stand-in for persianmaterialdatetimepicker's TimePickerDialog: plain NumberPickers for the hour
// (0-23) and minute; always 24-hour.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Shows two equal-width NumberPickers in an AlertDialog; only OK passes their values to the
 * listener, and Cancel calls nothing.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hour, minute;

    /**
     * The is24HourMode argument is ignored, unlike the library's dialog, which offers a 12-hour
     * clock when it is false.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog d = new TimePickerDialog();
        d.listener = listener;
        d.hour = hourOfDay;
        d.minute = minute;
        return d;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        final NumberPicker h = picker(layout, 23, hour);
        final NumberPicker m = picker(layout, 59, minute);
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onTimeSet(layout, h.getValue(), m.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    private static NumberPicker picker(LinearLayout layout, int max, int value) {
        NumberPicker p = new NumberPicker(layout.getContext());
        p.setMaxValue(max);
        p.setValue(value);
        layout.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }
}
