/*
 * A full-screen clock that keeps the screen on and shows hours, minutes and seconds as digit
 * images. onCreate reads the current time from Calendar once into h, m and s and draws it. It then
 * starts a Timer whose task fires every second, moves to the UI thread, carries s, m and h over by
 * hand, redraws through writeTime and blinks the separator dots. After that first read the clock
 * counts on its own and never reads the time again. Tapping the main layout shows or hides the
 * seconds and their separator.
 */
package com.rentazo.pasz.papertime;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PaperTime extends AppCompatActivity {
    private Timer mTimer;
    private MyTimerTask mMyTimerTask;
    ImageView second1;
    ImageView second2;
    ImageView minute1;
    ImageView minute2;
    ImageView hours1;
    ImageView hours2;
    ImageView dots1;
    ImageView dots2;
    TextView time;
    LinearLayout main;
    Calendar cal;
    Date date;
    /**
     * h, m and s are shared by onCreate and the timer task, and s always holds the next second to
     * draw.
     */
    int h;
    int m;
    int s;
    /**
     * dotsHidden and secondsShown are used as 0/1 flags and start at 0 as int fields.
     */
    int dotsHidden;
    int secondsShown;

    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The full-screen and keep-screen-on flags let the clock fill the display without the
        // screen turning off.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        second1 = findViewById(R.id.sec1);
        second2 = findViewById(R.id.sec2);
        minute1 = findViewById(R.id.min1);
        minute2 = findViewById(R.id.min2);
        hours1 = findViewById(R.id.hour1);
        hours2 = findViewById(R.id.hour2);
        dots1 = findViewById(R.id.dots3);
        dots2 = findViewById(R.id.dots4);
        main = findViewById(R.id.main);

        View.OnClickListener oclStart= new View.OnClickListener() {
            public void onClick(View v) {
                // secondsShown starts at 0, so the first tap takes the else branch and makes the seconds
                // visible.
                if (secondsShown == 1) {
                    dots2.setVisibility(View.GONE);
                    second1.setVisibility(View.GONE);
                    second2.setVisibility(View.GONE);
                    secondsShown = 0;
                } else {
                    dots2.setVisibility(View.VISIBLE);
                    second1.setVisibility(View.VISIBLE);
                    second2.setVisibility(View.VISIBLE);
                    secondsShown = 1;
                }
            }
        };
        main.setOnClickListener(oclStart);

        cal = Calendar.getInstance();

        h = cal.get(Calendar.HOUR_OF_DAY);
        m = cal.get(Calendar.MINUTE);
        s = cal.get(Calendar.SECOND);

        // The current time is drawn at once and then s is moved ahead, so the first tick shows the
        // following second; opened at 12:05:59, s becomes 60, and the first tick resets it to 0
        // and shows 12:06:00.
        writeTime(s, m, h);
        s++;
        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimer = new Timer();
        mMyTimerTask = new MyTimerTask();
        // The task first runs after 1000 ms and then every 1000 ms at a fixed rate, on the Timer's
        // own background thread.
        mTimer.scheduleAtFixedRate(mMyTimerTask, 1000, 1000);
    }

    protected void onDestroy() {
        // Cancelling stops later ticks from updating views after the activity is gone.
        mTimer.cancel();
        super.onDestroy();
    }

    // Each digit is shown with the drawable named "n<digit>".
    public void writeTime(int s, int m, int h) {
        char first = 0;
        char second = 0;
        String ss = s + "";

        if (ss.length() < 2) {
            first = '0';
            second = ss.charAt(0);
        } else {
            first = ss.charAt(0);
            second = ss.charAt(1);
        }
        // getIdentifier looks up the drawable by its name at run time.
        second1.setImageResource(getResources().getIdentifier("drawable/n"+first, null, getPackageName()));
        second2.setImageResource(getResources().getIdentifier("drawable/n"+second, null, getPackageName()));

        char min1 = 0;
        char min2 = 0;
        String sm  = m + "";

        if (sm.length() < 2) {
            min1 = '0';
            min2 = sm.charAt(0);
        } else {
            min1 = sm.charAt(0);
            min2 = sm.charAt(1);
        }
        minute1.setImageResource(getResources().getIdentifier("drawable/n"+min1, null, getPackageName()));
        minute2.setImageResource(getResources().getIdentifier("drawable/n"+min2, null, getPackageName()));

        char hou1 = 0;
        char hou2 = 0;
        String sh  = h + "";

        if (sh.length() < 2) {
            hou1 = '0';
            hou2 = sh.charAt(0);
        } else {
            hou1 = sh.charAt(0);
            hou2 = sh.charAt(1);
        }
        hours1.setImageResource(getResources().getIdentifier("drawable/n"+hou1, null, getPackageName()));
        hours2.setImageResource(getResources().getIdentifier("drawable/n"+hou2, null, getPackageName()));
    }

    class MyTimerTask extends TimerTask {
        public void run() {
            // Views may only be changed on the UI thread, so each tick posts its work there.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Seconds are checked before minutes and minutes before hours, so a carry
                    // passes through all three in one tick: at 23:59 with s at 60, s becomes 0, m
                    // becomes 60 and then 0, and h becomes 24 and then 0, which shows 00:00:00.
                    if (s == 60) {
                        s = 0;
                        m++;
                    }
                    if (m == 60) {
                        m = 0;
                        h++;
                    }
                    if (h == 24) h = 0;

                    writeTime(s, m, h);
                    s++;

                    // dotsHidden flips on every tick, so the dots are hidden on one second and shown on
                    // the next, starting hidden.
                    if (dotsHidden == 0) {
                        // Alpha 0 hides the dots but keeps their space, so the digits do not shift
                        // as the dots blink.
                        dots1.setAlpha(0f);
                        dots2.setAlpha(0f);
                        dotsHidden = 1;
                    } else {
                        dots1.setAlpha(1f);
                        dots2.setAlpha(1f);
                        dotsHidden = 0;
                    }
                }
            });
        }
    }
}
