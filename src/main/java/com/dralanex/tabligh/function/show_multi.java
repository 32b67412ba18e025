/*
 * Plays a video from the given path or URL in a full-screen, untitled dialog with standard media
 * controls. A progress bar shows until the player reports it is prepared, and then playback
 * starts. The OK button dismisses the dialog. Each call rebuilds the dialog and replaces the
 * static view fields.
 */
package com.dralanex.tabligh.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.util.Utils;

public class show_multi {

    private static Dialog d;
    private static Button ok_btn;
    public static VideoView video;
    public static TextView title;
    public static ProgressBar progressBar;

    public static Utils utils;



    public static void show(final Context context, final String url) {

        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.setContentView(R.layout.multi_dialog);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ok_btn = d.findViewById(R.id.okbtn);
        video = d.findViewById(R.id.video);
        progressBar = d.findViewById(R.id.progressBar);
        // The controller is tied to the VideoView in both directions, as its player and as the
        // view's controller, so its play and seek buttons drive this video.
        MediaController mcon = new MediaController(context);
        mcon.setMediaPlayer(video);
        video.setMediaController(mcon);
        video.requestFocus();
        video.setVideoPath(url);
        progressBar.setVisibility(View.VISIBLE);
        // Playback is started here, once the source has been prepared. The same callback hides the
        // progress bar and clears the view's background to the transparent color.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.INVISIBLE);
                video.start();
                video.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        });
        title = d.findViewById(R.id.title);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        utils = Utils.getInstance(context);

        if (!d.isShowing()){
            d.show();
        }
    }
}
