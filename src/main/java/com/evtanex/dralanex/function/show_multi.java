/*
 * Shows a full-screen dialog that plays a video from a path or URL with a MediaController. A
 * progress bar stays visible until the player reports it is prepared, and then playback starts. An
 * OK button dismisses the dialog. The dialog, video view, progress bar and title are static fields
 * replaced on each call, so the prepared callback and the button act on whatever these fields hold
 * at that moment.
 */
package com.evtanex.dralanex.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
    public static ProgressBar progressBar;
    public static Utils utils;
    public static TextView title;


    /**
     * url is handed to setVideoPath; playback starts on its own once the video is prepared.
     */
    public static void show(final Context context, String url) {
        d = new Dialog(context);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.multi_dialog);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ok_btn = d.findViewById(R.id.okbtn);
        video = d.findViewById(R.id.video);
        progressBar = d.findViewById(R.id.progressBar);
        // The controller and the VideoView are linked both ways: setMediaPlayer gives the
        // controller its playback target, and setMediaController attaches the controller to the
        // view.
        MediaController mcon = new MediaController(context);
        mcon.setMediaPlayer(video);

        video.setMediaController(mcon);
        video.requestFocus();
        video.setVideoPath(url);
        // The bar is shown right after setVideoPath and is hidden only in onPrepared below.
        progressBar.setVisibility(View.VISIBLE);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.INVISIBLE);
                video.start();
                // The view's background is set to the transparent color only after start.
                video.setBackgroundColor(context.getResources()
                        .getColor(R.color.transparent));
            }
        });
        title = d.findViewById(R.id.title);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static d is read at click time, so this dismisses the dialog most recently
                // built by show.
                d.dismiss();
            }
        });

        utils = Utils.getInstance(context);
        if (!d.isShowing()) {
            d.show();
        }
    }
}
