/*
 * Sends text out of the app. shareText opens a system chooser for a plain-text send with a fixed
 * Persian footer appended. copyToClipBoard puts the bare text on the clipboard and confirms it
 * with a long toast.
 */
package com.evtanex.dralanex.function;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Share {

    public static void shareText(Context context, String text) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        // The footer is concatenated with no separator, so callers end their text with a newline,
        // as show_home's share builder does.
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, text + "تقویم شمیم یار97 (اخلاق تبلیغ) \nمرکز ملی پاسخگویی به سوالات دینی");
        context.startActivity(Intent.createChooser(txtIntent, "اشتراک گذاری"));

    }

    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager clipMan = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("شمیم یار", text);
        clipMan.setPrimaryClip(clip);
        Toast.makeText(context, "\n     در کلیپ بورد کپی شد   \n", Toast.LENGTH_LONG).show();
    }
}
