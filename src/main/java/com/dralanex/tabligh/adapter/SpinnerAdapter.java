package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dralanex.tabligh.R;

import java.util.List;

/**
 * ZekrFragment's spinner: each string in the layout's TextView "text", for the spinner and its
 * drop-down alike.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int layout, List<String> items) {
        super(context, layout, R.id.text, items);
    }
}
