/*
 * Fills three text views from the launching intent's extras, then plays the default alarm tone
 * until the stop button is pressed, which stops the tone and closes the screen.
 */
package com.dralanex.tabligh.view.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dralanex.tabligh.R;

/**
 * Opened by the alarms AddReminderFragment sets: shows the reminder's "title", "date" and "time"
 * extras and sounds the default alarm tone until its button is pressed.
 */
public class AlarmReceiverActivity extends AppCompatActivity {
    Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.date)).setText(getIntent().getStringExtra("date"));
        ((TextView) findViewById(R.id.time)).setText(getIntent().getStringExtra("time"));

        // getRingtone can return null when no alarm tone is available, and the screen then shows
        // the reminder silently.
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (ringtone != null) {
            ringtone.play();
        }

        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same null check as above, since the stop button works whether or not a tone was
                // found.
                if (ringtone != null) {
                    ringtone.stop();
                }
                finish();
            }
        });
    }
}
