/*
 * Builds a tap-counter screen from a spinner of fixed text entries, a target-count field, a
 * starting-value field and a counter label. The counter label's text is the only count state: the
 * count-up handler parses and increments it, the reset handler writes 0 to it, and the start-field
 * watcher overwrites it with whatever is typed. A tap counts only when an entry other than the
 * first is selected and the target is nonzero, and counting stops once the label reaches the
 * target. The views are looked up once in onCreateView, and the listeners read them later through
 * the fields.
 */
package com.evtanex.dralanex.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.adapter.SpinnerAdapter;
import com.dralanex.tabligh.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ZekrFragment extends Fragment {
    Spinner zekr;
    TextView zekrCount;
    ImageView countUp;
    Button startBtn;
    Button countBtn;
    Button zero;
    EditText startEdt, countEdt;
    /**
     * Backing list handed to the adapter; it must be filled before the adapter is built in
     * onCreateView.
     */
    List<String> zekres = new ArrayList<>();
    Utils utils;


    /**
     * Runs every time the view is created. The handlers capture the final view to anchor their
     * Snackbars, and they reach the widgets through the fields assigned below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view=inflater.inflate(R.layout.fragment_zekr,container,false);
        // The adapter shows entries in the order added, so this first entry sits at position 0,
        // which the count-up handler refuses; the Snackbar there reuses the same text. A view
        // made again for this fragment starts from an empty list.
        zekres.clear();
        zekres.add("\u0630\u06a9\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
        zekres.add(" \u06cc\u0627 \u0631\u0628 \u0627\u0644\u0639\u0627\u0644\u0645\u06cc\u0646");
        zekres.add(" \u06cc\u0627 \u0630\u0627\u0644\u062c\u0644\u0627\u0644 \u0648\u0627\u0644\u0627\u06a9\u0631\u0627\u0645");
        zekres.add(" \u06cc\u0627 \u0642\u0627\u0636\u06cc \u0627\u0644\u062d\u0627\u062c\u0627\u062a");
        zekres.add(" \u06cc\u0627 \u0627\u0631\u062d\u0645 \u0627\u0644\u0631\u0627\u062d\u0645\u06cc\u0646");
        zekres.add(" \u06cc\u0627 \u062d\u06cc \u06cc\u0627 \u0642\u06cc\u0648\u0645");
        zekres.add("\u0644\u0627 \u0627\u0644\u0647 \u0627\u0644\u0627 \u0627\u0644\u0644\u0647 \u0627\u0644\u0645\u0644\u06a9 \u0627\u0644\u062d\u0642 \u0627\u0644\u0645\u0628\u06cc\u0646");
        zekres.add("\u0627\u0644\u0644\u0647\u0645 \u0635\u0644 \u0639\u0644\u06cc \u0645\u062d\u0645\u062f \u0648 \u0622\u0644 \u0645\u062d\u0645\u062f");


        zekr=view.findViewById(R.id.zekr) ;
        zekrCount=view.findViewById(R.id.zekrCount);
        countBtn=view.findViewById(R.id.countbtn);
        startBtn=view.findViewById(R.id.startbtn);
        zero=view.findViewById(R.id.zero);
        startEdt=view.findViewById(R.id.startEdt);
        countEdt=view.findViewById(R.id.countEdt);
        countUp=view.findViewById(R.id.countUp);
        SpinnerAdapter adapter=new SpinnerAdapter(getContext(),R.layout.item_spiner,zekres);
        zekr.setAdapter(adapter);
        // The instance comes from getInstance with this fragment's context, and the flag is
        // cleared on every view creation, not only the first.
        utils=Utils.getInstance(getContext());
        utils.clearYearWarnFlag();


        countUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position 0 is the "choose a zekr" prompt, not a real entry
                if(zekr.getSelectedItemPosition()==0){

                    Snackbar.make(view,"\u0630\u06a9\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f",Snackbar.LENGTH_LONG).show();
                }
                else{
                    // An empty target field becomes 0, so it gets the same field error as a typed
                    // 0 and never reaches Integer.valueOf.
                    String countText=countEdt.getText().toString();
                    int target=countText.isEmpty() ? 0 : Integer.valueOf(countText);
                    if(target==0){countEdt.setError("\u0644\u0637\u0641\u0627 \u062a\u0639\u062f\u0627\u062f \u0630\u06a9\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");}
                    else{
                        // Reads the current count back from the label, which holds the last value
                        // written by a tap, the reset button or the start field. For example,
                        // start field 3 with target 5 gives taps showing 4 and 5, then the
                        // Snackbar; start field 7 with target 5 shows the Snackbar on the first
                        // tap.
                        int count=Integer.valueOf(zekrCount.getText().toString());
                        // Counting stops at the target, e.g. with target 5 the display goes 4 to
                        // 5, and the next tap only shows the Snackbar, as it does past it.
                        if(count>=target) {
                            Snackbar.make(view,"\u0630\u06a9\u0631 \u0634\u0645\u0627 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f",Snackbar.LENGTH_LONG).show();
                        }
                        else {
                            // Parses the label again rather than reusing count; the two hold the
                            // same value at this point, so the result is count plus one.
                            zekrCount.setText(String.valueOf(Integer.valueOf(zekrCount.getText().toString()) + 1));
                        }


                    }

                }
            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the label is reset; the start field keeps its text, and the next edit there
                // replaces this 0.
                zekrCount.setText(String.valueOf(0));
            }
        });

        // Only onTextChanged does any work; the before and after callbacks are left empty.
        startEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each edit of the starting value replaces the counter with that text, so
                    // counting resumes from it; an emptied field starts it from 0.
                    zekrCount.setText(s.length()==0 ? String.valueOf(0) : s.toString());


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;

    }
}
