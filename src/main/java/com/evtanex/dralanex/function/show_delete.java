/*
 * Shows a full-screen, cancelable confirmation dialog with a transparent window background and a
 * custom animation. The dialog, both buttons and the message view are kept in static fields so a
 * caller can set the message and attach an OK action after show returns. Only the cancel button
 * gets a listener here, and each call builds a new dialog that overwrites these fields.
 */
package com.evtanex.dralanex.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.util.Utils;

public class show_delete {
    public static TextView message_text;
    public static Dialog d;
    public static Button ok_btn;
    public static Button cancel_btn;
    public static Utils utils;


    public static void show(Context context) {
        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.delete_dialog);
        // The window is stretched to match the parent after the content view is set, so the layout
        // fills the screen.
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ok_btn = d.findViewById(R.id.okbtn);
        cancel_btn = d.findViewById(R.id.cancelbtn);
        message_text = d.findViewById(R.id.message);

        // Cancel closes its own dialog, even after a later call has replaced d.
        final Dialog shown = d;
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });

        utils = Utils.getInstance(context);
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog first appears.
        d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        d.show();
    }
}
