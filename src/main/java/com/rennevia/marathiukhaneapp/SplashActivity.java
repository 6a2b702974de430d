/*
 * Shows a full-screen splash with HTML-formatted text and keeps the screen on. After one second it
 * opens DashboardActivity from a Timer thread and finishes itself.
 */
package com.rennevia.marathiukhaneapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    TextView textView;
    Timer t;
    /**
     * Mixes Java unicode escapes with HTML numeric character references; Html.fromHtml below turns
     * the references and the <br/> into displayable text.
     */
    String splashMessage = "\u0932\u0917&#2381;\u0928&#2366;\u0924&#2381;\u0924 \u0932&#2366;\u0917\u0924&#2366;\u0924 \u0939&#2366;\u0930 \u0906\u0923&#2368; \u0924&#2369;\u0930&#2375; <br/>.... \u091a&#2381;\u092f&#2366; \u0928&#2366;\u0935 \u0918&#2375;\u0923&#2381;\u092f&#2366;\u091a&#2366; \u0906\u0917&#2371;\u0939&#2381; \u0906\u0924&#2366; \u092a&#2369;\u0930&#2375;";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);

        textView = findViewById(R.id.text);
        textView.setText(Html.fromHtml(splashMessage));

        // After 1000 ms, the timer thread opens the dashboard and finishes the splash so that back
        // does not return here. The timer is cancelled when the splash is destroyed.
        t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, DashboardActivity.class);
                startActivity(i);
                SplashActivity.this.finish();
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending task if the splash closes within the first second, for
        // example through back, so the dashboard does not open afterwards.
        t.cancel();
        super.onDestroy();
    }
}
