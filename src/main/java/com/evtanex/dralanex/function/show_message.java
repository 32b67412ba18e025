/*
 * Shows a full-screen dialog whose WebView renders caller-supplied HTML under a style block that
 * makes all text right-to-left and right-aligned. An OK button dismisses the dialog. The dialog
 * and its views are static fields replaced on each call, and title is looked up so a caller can
 * set it once show has returned.
 */
package com.evtanex.dralanex.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
    public static WebView message_text;
    private static Dialog d;
    private static Button ok_btn;
    public static Utils utils;
    public static TextView title;


    public static void show(final Context context, String text) {
        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.massage_dialog);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ok_btn = d.findViewById(R.id.okbtn);
        message_text = d.findViewById(R.id.message);

        // The style block goes before the caller's HTML, and its * selector reaches every element.
        String mainData = "<style>* {direction: rtl;text-align: right;}</style>" + text;

        // The data is loaded as text/html with UTF-8 encoding, and empty strings are passed as the
        // base URL and history URL.
        message_text.loadDataWithBaseURL("", mainData, "text/html", "UTF-8", "");

        title = d.findViewById(R.id.title);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("click", "click");
                // d is read when the button is clicked, so if show has been called again in the
                // meantime, this dismisses the newest dialog.
                d.dismiss();
            }
        });

        utils = Utils.getInstance(context);
        if (!d.isShowing()) {
            d.show();
        }
    }
}
