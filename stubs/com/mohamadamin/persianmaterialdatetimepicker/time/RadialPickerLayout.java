// Stand-in for persianmaterialdatetimepicker's RadialPickerLayout: here the row that holds the
// hour and minute NumberPickers of TimePickerDialog.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.LinearLayout;

public class RadialPickerLayout extends LinearLayout {
    public RadialPickerLayout(Context context) {
        super(context);
    }
}
