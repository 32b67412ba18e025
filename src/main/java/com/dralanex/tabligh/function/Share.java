/*
 * Static helpers for handing text to other apps. One opens the system share chooser with a
 * plain-text send intent; the other puts the text on the clipboard and shows a long toast.
 */
package com.dralanex.tabligh.function;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Share {

    public static void shareText(Context context, String shareText) {

        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        // A fixed Persian footer is appended directly after the given text with no separator.
        // Callers that want it on its own line must end their text with a newline.
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                shareText + "تقویم شمیم یار97 (اخلاق تبلیغ) \n" + "مرکز ملی پاسخگویی به سوالات دینی");


        context.startActivity(Intent.createChooser(txtIntent, "اشتراک گذاری"));
    }

    public static void copyToClipBoard(Context context, String text) {

        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed string; only the text argument is what gets pasted.
        ClipData clip = ClipData.newPlainText("شمیم یار", text);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, "\n     در کلیپ بورد کپی شد   \n", Toast.LENGTH_LONG).show();
    }
}
