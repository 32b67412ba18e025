package com.dralanex.tabligh.view.fragment;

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

/**
 * Counter screen: the user picks a zekr and a target count, then each tap on countUp adds one to
 * the tally shown in zekrCount until it reaches the target.
 */
public class ZekrFragment extends Fragment {
    Spinner zekr;
    TextView zekrCount;
    Button countBtn,startBtn,zero;
    ImageView countUp;
    EditText startEdt,countEdt;
    List<String> zekres=new ArrayList<>();
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view=inflater.inflate(R.layout.fragment_zekr,container,false);
        // Entry 0 is a prompt, not a zekr. The click handler rejects position 0, so this entry
        // must stay first. A view made again for this fragment starts from an empty list.
        zekres.clear();
        zekres.add("ذکر مورد نظر را انتخاب کنید");
        zekres.add(" یا رب العالمین");
        zekres.add(" یا ذالجلال والاکرام");
        zekres.add(" یا قاضی الحاجات");
        zekres.add(" یا ارحم الراحمین");
        zekres.add(" یا حی یا قیوم");
        zekres.add("لا اله الا الله الملک الحق المبین");
        zekres.add("اللهم صل علی محمد و آل محمد");
        zekr=view.findViewById(R.id.zekr);
        zekrCount=view.findViewById(R.id.zekrCount);
        countBtn=view.findViewById(R.id.countbtn);
        startBtn=view.findViewById(R.id.startbtn);
        zero=view.findViewById(R.id.zero);
        startEdt=view.findViewById(R.id.startEdt);
        countEdt=view.findViewById(R.id.countEdt);
        countUp=view.findViewById(R.id.countUp);
        SpinnerAdapter spinnerAdapter=new SpinnerAdapter(getContext(),R.layout.item_spiner,zekres);
        zekr.setAdapter(spinnerAdapter);
utils=Utils.getInstance(getContext());
        utils.clearYearWarnFlag();
        countUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zekr.getSelectedItemPosition()==0){
                    Snackbar.make(view, "ذکر مورد نظر را انتخاب کنید", Snackbar.LENGTH_LONG).show();
                }else {

                    int target;
                    try {
                        target=Integer.valueOf(countEdt.getText().toString());
                    } catch (NumberFormatException e) {
                        // an empty or invalid count is handled like a missing count
                        target=0;
                    }
                    // A target of 0 is treated the same as a missing or unparsable one, so
                    // counting needs a nonzero target.
                    if (target==0){
                        countEdt.setError("لطفا تعداد ذکر را وارد نمایید");
                    }else {
                        // The tally lives only as zekrCount's text and is parsed back from it on
                        // every tap.
                        int count=Integer.valueOf(zekrCount.getText().toString());
                        // Once the tally reaches the target, taps only show the finished message.
                        // For example, with a target of 33 and a tally of 33, the tally stays at
                        // 33.
                        if (count>=target){
                            Snackbar.make(view, "ذکر شما به پایان رسید", Snackbar.LENGTH_LONG).show();

                        }else {

                            zekrCount.setText(String.valueOf(Integer.valueOf(zekrCount.getText().toString()) + 1));
                        }

                    }
                }
            }
        });
        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the tally. The target and start fields keep their text.
                zekrCount.setText(String.valueOf(0));
            }
        });
        startEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit to the start field copies it straight into the tally, so counting
                // resumes from that number. For example, a start of 10 with a target of 33 needs
                // 23 more taps. An emptied field starts the tally from 0.
                zekrCount.setText(s.length()==0 ? String.valueOf(0) : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
return view;
    }

}
