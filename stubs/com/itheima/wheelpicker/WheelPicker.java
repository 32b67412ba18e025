// Stand-in for the WheelPicker library's one-column wheel: an android.widget.NumberPicker showing
// the items of setData; positions are 0-based.
package com.itheima.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

public class WheelPicker extends FrameLayout {
    private final NumberPicker picker;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        addView(picker);
    }

    public void setData(List data) {
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(data.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
    }

    public void setSelectedItemPosition(int position) {
        picker.setValue(position);
    }

    public int getCurrentItemPosition() {
        return picker.getValue();
    }
}
