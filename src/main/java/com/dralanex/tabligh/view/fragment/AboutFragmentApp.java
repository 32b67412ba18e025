/*
 * Shows a fixed "about" text for the app and lets the user share it or copy it. The same HTML
 * string feeds three paths: the WebView renders it as styled HTML. The share and copy buttons each
 * strip it to plain text with Html.fromHtml and pass it to the Share helper.
 */
package com.dralanex.tabligh.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.function.Share;

public class AboutFragmentApp extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_app, container, false);
        WebView webView = view.findViewById(R.id.text);
        // Declared final so the two anonymous click listeners below can capture it. The body is
        // one justified, right-to-left, 18px paragraph whose text is written as Unicode escapes.
        final String aboutApp = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n" +
                "<body>\n" +
                "<p style=\"font-size: 18px; text-align: justify; direction: rtl;\">" +
                "\u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0633\u0631\u0631\u0633\u06cc\u062f \u0628\u0647 \u0633\u0641\u0627\u0631\u0634 \u0645\u06cc\u0632 \u062a\u062e\u0635\u0635\u06cc \u0627\u062e\u0644\u0627\u0642 \u0627\u0632 \u00ab\u0642\u0637\u0628 \u0627\u062e\u0644\u0627\u0642\u060c \u062e\u0627\u0646\u0648\u0627\u062f\u0647 \u0648 \u0633\u0628\u06a9 \u0632\u0646\u062f\u06af\u06cc\u00bb \u062f\u0641\u062a\u0631 \u062a\u0628\u0644\u06cc\u063a\u0627\u062a \u0627\u0633\u0644\u0627\u0645\u06cc \u062d\u0648\u0632\u0647 \u0639\u0644\u0645\u06cc\u0647 \u0642\u0645 \u062a\u0647\u06cc\u0647 \u0648 \u062a\u062f\u0648\u06cc\u0646 \u0634\u062f\u0647 \u0627\u0633\u062a.\n" +
                " \u0622\u0645\u0648\u0632\u0634\u060c \u0627\u06cc\u062c\u0627\u062f \u0627\u0646\u06af\u06cc\u0632\u0647 \u0648 \u062a\u0631\u0648\u06cc\u062c \u0628\u0627\u06cc\u0633\u062a\u0647 \u0647\u0627\u06cc \u0627\u062e\u0644\u0627\u0642\u06cc \u062f\u0631 \u062d\u0648\u0632\u0647 \u062a\u0628\u0644\u06cc\u063a \u062f\u06cc\u0646\u060c \u0627\u0632 \u0627\u0647\u062f\u0627\u0641 \u0639\u0645\u062f\u0647 \u062a\u0647\u06cc\u0647 \u0648 \u062a\u0648\u0644\u06cc\u062f \u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0628\u0647 \u0634\u0645\u0627\u0631 \u0645\u06cc \u0622\u06cc\u062f." +
                "</body>\n" +
                "</html>";

        // The explicit UTF-8 encoding, together with the meta tag, makes the WebView decode the
        // non-ASCII paragraph text as UTF-8; the base URL and history URL are left empty.
        webView.loadDataWithBaseURL("", aboutApp, "text/html", "UTF-8", "");

        ImageView share = view.findViewById(R.id.share);
        ImageView copy = view.findViewById(R.id.copy);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HTML is converted on each click, and fromHtml drops the tags, so only the
                // paragraph text is shared.
                Share.shareText(getContext(), Html.fromHtml(aboutApp).toString());
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tag-stripped text is copied, so the clipboard gets exactly what sharing
                // sends.
                Share.copyToClipBoard(getContext(), Html.fromHtml(aboutApp).toString());
            }
        });

        return view;
    }
}
