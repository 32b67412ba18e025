/*
 * Builds and shows a full-screen, untitled confirmation dialog from the delete_dialog layout. Each
 * call creates a new Dialog and overwrites the public static fields with it and its views, so
 * those fields refer to the latest dialog. Only the cancel button gets a listener here.
 */
package com.dralanex.tabligh.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.util.Utils;

public class show_delete {

    public static Dialog d;
    public static Button ok_btn;
    public static Button cancel_btn;
    public static TextView message_text;
    public static Utils utils;



    public static void show(final Context context) {

        d = new Dialog(context);
        d.setCancelable(true);
        // The title feature must be requested before setContentView, which is why it comes ahead
        // of the layout call.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.delete_dialog);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ok_btn = d.findViewById(R.id.okbtn);
        cancel_btn = d.findViewById(R.id.cancelbtn);
        message_text  = d.findViewById(R.id.message);
        // Cancel closes its own dialog, even after a later call has replaced d.
        final Dialog shown = d;
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        utils = Utils.getInstance(context);
        d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        d.show();
    }





}
