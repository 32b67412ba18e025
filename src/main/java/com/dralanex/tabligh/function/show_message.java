/*
 * Shows an HTML message in a full-screen, untitled dialog whose body is a WebView, and the OK
 * button dismisses it. Each call builds a new dialog and replaces the static fields.
 */
package com.dralanex.tabligh.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.util.Utils;

public class show_message {

    private static Dialog d;
    private static Button ok_btn;
    public static WebView message_text;
    public static TextView title;
    public static Utils utils;



    public static void show(final Context context, String message) {

        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.massage_dialog);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ok_btn = d.findViewById(R.id.okbtn);
        message_text  = d.findViewById(R.id.message);
        // A style rule forcing right-to-left direction and right alignment on every element is
        // prepended. The message is therefore rendered as UTF-8 HTML laid out right to left.
        message_text.loadDataWithBaseURL("", "<style>* {direction: rtl;text-align: right;}</style>" + message, "text/html", "UTF-8", "");
        title = d.findViewById(R.id.title);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("click","click");
                // d is read when the click happens, so this dismisses whichever dialog the latest
                // call to show stored.
                d.dismiss();
            }
        });
        utils = Utils.getInstance(context);

        if (!d.isShowing()){
            d.show();
        }



    }





}
