/*
 * Shows a fixed right-to-left Persian paragraph about the app in a WebView and lets the user share
 * it or copy it to the clipboard. The same HTML literal appears three times: loaded as markup into
 * the WebView, and turned into plain text by Html.fromHtml for Share.shareText and
 * Share.copyToClipBoard, so an edit to the text must be made in all three places to keep them in
 * step.
 */
package com.evtanex.dralanex.view.fragment;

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
import com.evtanex.dralanex.function.Share;

public class AboutFragmentApp extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_app,container, false);


        WebView webView = view.findViewById(R.id.text);
        // Loads the markup directly as data rather than from a URL, declaring UTF-8 both in the
        // call and in the meta tag so the Persian text renders correctly.
        webView.loadDataWithBaseURL("" , "<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n" +
                "<body>\n" +
                "<p style=\"font-size: 18px; text-align: justify; direction: rtl;\">این نسخه سررسید به سفارش «گروه فرهنگی نمونه» تهیه و تدوین شده است.\n" +
                " آموزش، ایجاد انگیزه و ترویج بایسته های اخلاقی در حوزه تبلیغ دین، از اهداف عمده تهیه و تولید این نسخه به شمار می آید.</body>\n" +
                "</html>", "text/html", "UTF-8", "");
        ImageView share = view.findViewById(R.id.share);
        ImageView copy = view.findViewById(R.id.copy);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Html.fromHtml drops the tags and inline styles, so the shared text is the
                // paragraph alone without justification or direction styling; getContext() is read
                // at click time.
                Share.shareText(getContext(), Html.fromHtml("<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n" +
                        "<body>\n" +
                        "<p style=\"font-size: 18px; text-align: justify; direction: rtl;\">این نسخه سررسید به سفارش «گروه فرهنگی نمونه» تهیه و تدوین شده است.\n" +
                        " آموزش، ایجاد انگیزه و ترویج بایسته های اخلاقی در حوزه تبلیغ دین، از اهداف عمده تهیه و تولید این نسخه به شمار می آید.</body>\n" +
                        "</html>").toString());
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the same tag-free text that the share button sends.
                Share.copyToClipBoard(getContext(), Html.fromHtml("<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n" +
                        "<body>\n" +
                        "<p style=\"font-size: 18px; text-align: justify; direction: rtl;\">این نسخه سررسید به سفارش «گروه فرهنگی نمونه» تهیه و تدوین شده است.\n" +
                        " آموزش، ایجاد انگیزه و ترویج بایسته های اخلاقی در حوزه تبلیغ دین، از اهداف عمده تهیه و تولید این نسخه به شمار می آید.</body>\n" +
                        "</html>").toString());

            }
        });

        return view;
    }
}
