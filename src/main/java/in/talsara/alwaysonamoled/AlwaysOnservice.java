/*
 * Shows a full-screen clock face chosen by the "setting" preference, with date, battery level,
 * wallpaper, optional shortcut buttons and incoming notification and track updates. onCreate puts
 * up a black layout. onResume then runs either the full setup when AppController.isActive() or
 * applyIdleSettings, each of which inflates the chosen layout, applies window flags and
 * brightness, and starts three self-rescheduling handlers: battery every 3 s, clock every 1 s and
 * burn-in shifts every 15 s. The shared clocks field tells those handlers which views exist, and
 * value 8 ends the battery and burn-in loops and hands over to Edge. onPause stops the loops,
 * restores brightness and unregisters receivers, and an "exit" broadcast finishes the activity.
 */
package in.talsara.alwaysonamoled;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.overlay.BlackFadeTask;
import app.overlay.NotificationClickListener;
import app.overlay.NotificationRegistry;
import app.overlay.NotificationSelectTask;
import app.overlay.NumberWords;
import app.overlay.TimeWordsFormatter;
import app.overlay.WhiteFadeTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Most state sits in public fields shared by the lifecycle methods, the three receivers and the
 * three handlers, and each resume sets them again from the preference store, so a value seen by a
 * handler is the one from the latest setup.
 */
public class AlwaysOnservice extends AppCompatActivity {

    /**
     * Action that broadcastReceiver is registered for on the active setup path; each broadcast
     * with it makes the icon row blink and may bring up the message box.
     */
    public String action_text="new_notification";

    public static int mode;

    /**
     * Set from getWindow() during setup and used again in onPause when the brightness state is put
     * back.
     */
    public Window window;
    /**
     * Taken before the brightness step of setup; onPause writes it back to the window when
     * autoBrightness is off.
     */
    public WindowManager.LayoutParams originalAttributes;
    /**
     * Carries the screenBrightness taken from the "brightness" preference as a fraction from 0 to
     * 1, so a stored 20 becomes 0.2.
     */
    public WindowManager.LayoutParams brightnessAttributes;

    /**
     * Build.VERSION.SDK_INT, stored during setup; until then it is 0, so the KitKat checks in
     * onWindowFocusChanged fail for a focus change that arrives first.
     */
    public int sdkVersion;
    /**
     * Text form of batteryLevel, rebuilt on each battery tick and shown with a percent sign
     * appended.
     */
    public String batteryLevelText = "";

    /**
     * prefs and edit are opened on the "talsaraPrefName" store at the top of onResume; edit is
     * what sets the "AOP" flag in both setup paths.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor edit;
    /**
     * Same store as prefs, opened again during setup; its "themechanged" value picks the style
     * before inflation and the fade task in NotificationReceiver.
     */
    public SharedPreferences theme_pref;

    /**
     * System brightness mode read just before setup switches the system to automatic, and written
     * back in onPause. It stays manual when the read throws SettingNotFoundException.
     */
    public int savedBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

    /**
     * Upper bound in pixels for the random bottom margin picked by burninHandler: a fifth of the
     * screen height for layouts 3 and 6, a quarter for the rest.
     */
    public int verticalShift = 0;
    /**
     * Set during setup: bottom is a seventh of the height and left is the width/100*18 value;
     * burninHandler later replaces only the bottom one.
     */
    public int bottom_margin = 0;
    public int left_margin = 0;
    /**
     * Last margin chosen by burninHandler, always from 1 to verticalShift inclusive.
     */
    public int random_bottom_margin = 0;
    /**
     * EXTRA_STATUS from the sticky battery intent, or -1 when the extra is absent.
     */
    public int batteryStatus = 0;
    /**
     * Whole percentage derived from level and scale on each battery tick.
     */
    public int batteryLevel = 0;
    /**
     * Number of the face in use, copied from the "setting" preference during setup. The three
     * handlers switch on it, and 8 means the Edge activity takes over. When the stored setting
     * matches no case it keeps its last value, which starts at 16.
     */
    public int clocks = 16;

    /**
     * True only while the status equals BATTERY_STATUS_CHARGING; it picks the charging or the
     * plain battery icon set.
     */
    public boolean charging = false;
    /**
     * Whether a double tap on the knock view sends "exit"; read from "dt2w", with default 1 on the
     * active path and 0 on the idle one.
     */
    public boolean knock = true;
    /**
     * These flags, like knock above, mirror int preferences and are true only when the stored
     * value is 1. Setup reads them, and the handlers and onKeyDown consult them later.
     */
    public boolean showHomeButton = false;
    public boolean showPhoneButton = false;
    public boolean showCameraButton = false;
    /**
     * When false, burninHandler leaves the margin alone and stops rescheduling itself.
     */
    public boolean burnin = true;
    /**
     * Chooses the 12-hour branches of clockHandler for layout 3, layout 6 and the default case.
     */
    public boolean use12HourTime = false;
    /**
     * When true, setup switches the system brightness mode to automatic and onPause restores it.
     * When false, the window brightness comes from the "brightness" preference instead.
     */
    public boolean autoBrightness = false;
    /**
     * When true, onKeyDown swallows the volume keys and the media next and previous keys while the
     * face is shown.
     */
    public boolean volume_button = false;
    public boolean date_button = false;
    public boolean battery_button = false;

    /**
     * What every self-rescheduling handler sends. removeMessages is called on each handler
     * separately, so the shared value does not let one handler's removal touch another's queue.
     */
    public static final int MESSAGE_ID = 0;
    /**
     * Looked up again after each inflation; the date view is hidden with GONE when date_button is
     * false.
     */
    public TextView dateTV;
    public TextView batteryTV;

    public ImageView batteryIV;

    /**
     * Looked up and animated on each clock tick for layout 13.
     */
    public CircleClockView circle_clock;

    public Handler handler = new Handler();
    /**
     * NotificationReceiver finds these views again on every broadcast, because setup inflates a
     * new layout after its own lookup, so the earlier references belong to the previous layout.
     */
    public IconsWrapper iconsWrapper;
    public MessageBox notificationsBox;

    /**
     * Handler made on the main thread in onCreate and again during setup; NotificationReceiver
     * posts the fade and select tasks to it, and onDestroy clears it.
     */
    public Handler backgroundHandler;

    /**
     * Registered for action_text only on the active setup path, and unregistered in onPause.
     */
    public BroadcastReceiver broadcastReceiver = new NotificationReceiver();

    /**
     * Reacts to a new-notification broadcast: blinks the icon row, runs a fade task that depends
     * on the stored theme and, when a notification is active, shows its message in the box.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        /**
         * Public handle to the enclosing activity; the tasks posted below receive this receiver,
         * so this field gives them a way back to the activity.
         */
        public final AlwaysOnservice service = AlwaysOnservice.this;

        @Override
        public void onReceive(Context context, Intent intent) {


            // Fades the icon row from opaque to clear in 500 ms and back, with no end, so one full
            // blink takes 1000 ms. Each broadcast starts a new animation, which replaces the one
            // already on the view.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500); //You can manage the time of the blink with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);

            // Looked up here, not reused from setup, because setup inflates its layout after
            // storing the field; the animation needs the icon row of the layout now on screen.
            iconsWrapper = (IconsWrapper) findViewById(R.id.icons_wrapper);
            iconsWrapper.startAnimation(anim);

            // Theme 1 and theme 2 both inflate the box and link it to the icon row, then post
            // different fade tasks; any other stored theme skips both branches.
            if(theme_pref.getInt("themechanged",1)==1){
                notificationsBox = (MessageBox) findViewById(R.id.notifications_box);
                notificationsBox.inflateMessageBox(true);
                iconsWrapper.setMessageBox(notificationsBox);
                // Posted, not run: backgroundHandler lives on the main thread, so the task runs
                // after onReceive returns, in the order the tasks were posted.
                backgroundHandler.post(new WhiteFadeTask(this));
            }
            else  if(theme_pref.getInt("themechanged",1)==2){
                notificationsBox = (MessageBox) findViewById(R.id.notifications_box);
                notificationsBox.inflateMessageBox(true);
                iconsWrapper.setMessageBox(notificationsBox);
                // Same preparation as theme 1, with the other fade task.
                backgroundHandler.post(new BlackFadeTask(this));
            }

            // The message is only shown when the registry reports an active notification key. The
            // select task goes to the same handler after any fade task above, so it runs after
            // that fade task.
            if (NotificationRegistry.findActiveNotificationKey() != null){
                notificationsBox = (MessageBox) findViewById(R.id.notifications_box);
                notificationsBox.inflateMessageBox(true);
                backgroundHandler.post(new NotificationSelectTask(this));

                // The movement method lets the message be scrolled by touch, and selecting the
                // view lets a marquee ellipsis scroll if the layout sets one.
                TextView messageBoxMessage = (TextView) findViewById(R.id.message_box_message);
                messageBoxMessage.setMovementMethod(new ScrollingMovementMethod());
                messageBoxMessage.setSelected(true);


                // Each broadcast with an active key sets a new click listener, replacing the
                // previous one.
                notificationsBox.setOnClickListener(new NotificationClickListener(this));
            }
        }
    }
    /**
     * Shows the "track" extra of a "NEW_MUSIC" broadcast in the song name view; registered only on
     * the active setup path.
     */
    public final BroadcastReceiver trackReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra gives null here, which is passed straight to setText.
            String track_name = intent.getStringExtra("track");
            TextView song_name = (TextView) findViewById(R.id.song_name_tv);
            song_name.setText(track_name);
        }
    };
    /**
     * Handles "exit". It unregisters itself first so later "exit" broadcasts are not delivered,
     * then stops AlwaysOnProximity and finishes. A double tap on the knock view and a long press
     * on the home button send this broadcast.
     */
    public final BroadcastReceiver m_closeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(m_closeReceiver);
            stopService(new Intent(AlwaysOnservice.this, AlwaysOnProximity.class));
            finish();
        }
    };

    /**
     * Every 3000 ms reads the sticky battery broadcast and redraws the battery text and icon. When
     * clocks is 8 it returns without rescheduling, so the loop ends.
     */
    public Handler batteryHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(clocks!=8) {
                // registerReceiver with a null receiver registers nothing and returns the current
                // sticky ACTION_BATTERY_CHANGED intent, which is how the status is read without
                // keeping a listener.
                Intent batteryChangedIntent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                batteryStatus = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                // The same sticky intent is fetched a second time for level and scale.
                Intent batteryIntent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Level over scale as a float, times 100, then truncated: raw 45 of scale 50 gives
                // 0.9 × 100 = 90, and raw 73 of 100 gives 73.
                batteryLevel = (int) (((float) rawlevel / scale) * 100.0f);

                // A full or discharging status counts as not charging and gets the plain icons.
                charging = (AlwaysOnservice.this.batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING);

                TextView battery = (TextView) findViewById(R.id.battery);
                ImageView batteryIcon = (ImageView) findViewById(R.id.ic_battery);

                // Applied on every tick, this repeats the visibility that setup chose from
                // battery_button.
                if (battery_button){
                    battery.setVisibility(View.VISIBLE);
                    batteryIcon.setVisibility(View.VISIBLE);
                }else {
                    battery.setVisibility(View.GONE);
                    batteryIcon.setVisibility(View.GONE);
                }
                // Both branches write the same text and differ only in the icon set; 73 percent
                // while charging picks ic_battery_80_charging, and 15 percent on battery picks
                // ic_battery_20.
                if (charging) {
                    AlwaysOnservice.this.batteryLevelText = String.valueOf(AlwaysOnservice.this.batteryLevel);
                    battery.setText(batteryLevelText + "%");

                    // Icon bands are 0 to 20, 21 to 30, 31 to 50, 51 to 60, 61 to 80 and 81 up,
                    // which shows the fullest icon.
                    if (AlwaysOnservice.this.batteryLevel <= 20) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_20_charging);
                    } else if (AlwaysOnservice.this.batteryLevel <= 30) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_30_charging);
                    } else if (AlwaysOnservice.this.batteryLevel <= 50) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_50_charging);
                    } else if (AlwaysOnservice.this.batteryLevel <= 60) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_60_charging);
                    } else if (AlwaysOnservice.this.batteryLevel <= 80) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_80_charging);
                    } else {
                        batteryIcon.setImageResource(R.drawable.ic_battery_90_charging);
                    }

                } else {
                    AlwaysOnservice.this.batteryLevelText = String.valueOf(AlwaysOnservice.this.batteryLevel);
                    battery.setText(batteryLevelText + "%");

                    // Plain icons with the same band edges as the charging set: 21 percent gives
                    // ic_battery_30 and 95 percent gives ic_battery_90.
                    if (AlwaysOnservice.this.batteryLevel <= 20) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_20);
                    } else if (AlwaysOnservice.this.batteryLevel <= 30) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_30);
                    } else if (AlwaysOnservice.this.batteryLevel <= 50) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_50);
                    } else if (AlwaysOnservice.this.batteryLevel <= 60) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_60);
                    } else if (AlwaysOnservice.this.batteryLevel <= 80) {
                        batteryIcon.setImageResource(R.drawable.ic_battery_80);
                    } else {
                        batteryIcon.setImageResource(R.drawable.ic_battery_90);
                    }
                }
                // Rescheduled only inside the clocks check and after the views were updated, so
                // the loop keeps going until clocks becomes 8 or onPause removes the message.
                batteryHandler.sendEmptyMessageDelayed(MESSAGE_ID, 3000);
            }
        }
    };

    /**
     * Every 15000 ms moves the clock container to a random bottom margin. It stops when clocks is
     * 8 or burnin is false, and the last margin then stays in place.
     */
    public Handler burninHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(clocks!=8) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                // Only bottomMargin is changed here; the left margin set during setup stays as it
                // was.
                ScalableLayout clockContainer = (ScalableLayout) findViewById(R.id.clock);
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) clockContainer.getLayoutParams();
                if (burnin) {
                    if (clocks == 3 || clocks == 6) {
                        // For layouts 3 and 6 the range is a fifth of the height: on a 2000 px
                        // tall screen verticalShift is 400, Math.random() × 400 cast to int gives
                        // 0 to 399, and the +1 makes the margin 1 to 400.
                        verticalShift = displayMetrics.heightPixels / 5;
                        random_bottom_margin = (int) (Math.random() * verticalShift) + 1;
                        lp.bottomMargin = random_bottom_margin;
                        clockContainer.setLayoutParams(lp);
                    } else {
                        // Other layouts use a quarter of the height, so a 2000 px screen gives a
                        // margin of 1 to 500.
                        wm.getDefaultDisplay().getMetrics(displayMetrics);
                        verticalShift = displayMetrics.heightPixels / 4;
                        random_bottom_margin = (int) (Math.random() * verticalShift) + 1;
                        lp.bottomMargin = random_bottom_margin;
                        clockContainer.setLayoutParams(lp);
                    }
                    // The first tick is queued during setup and runs right after it, so with
                    // burnin on it replaces the height/7 bottom margin that setup applied.
                    burninHandler.sendEmptyMessageDelayed(MESSAGE_ID, 15000);
                }
            }
        }
    };

    /**
     * Once a second refreshes the time and date text of the current layout, switching on clocks.
     * Any exception, for example from a view the layout lacks, is dropped, and the next tick is
     * still scheduled, so the loop keeps going whatever happened.
     */
    public Handler clockHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                TextView date1;
                MiClockView miclock;
                TextClock texttime1;
                // Most cases only set the date text; cases 3, 6 and 7 and the default case also
                // write the time view.
                switch (clocks) {
                    case 3: {
                        TextView timeView = (TextView) findViewById(R.id.time);
                        // 24-hour hour and minute fields, each formatted from its own new Date().
                        String formatString = "HH";
                        String mformatString = "mm";
                        SimpleDateFormat hourFormat = new SimpleDateFormat(formatString, Locale.getDefault());
                        SimpleDateFormat minuteFormat = new SimpleDateFormat(mformatString, Locale.getDefault());
                        String hour;
                        if(use12HourTime) {
                            // 12-hour mode subtracts 12 only above 12. So 13 to 23 become 1 to 11,
                            // and the "h" pattern shows noon and midnight as 12, so 00:05 shows as
                            // "12:05". The hour is not zero-padded here: 09:05 shows as "9:05".
                            if (Integer.parseInt(hourFormat.format(new Date())) > 12) {
                                hour = String.valueOf(Integer.parseInt(hourFormat.format(new Date())) - 12);
                                timeView.setText(hour + ":" + minuteFormat.format(new Date()));
                            } else {
                                hour = new SimpleDateFormat("h", Locale.getDefault()).format(new Date());
                                timeView.setText(hour + ":" + minuteFormat.format(new Date()));
                            }
                            break;
                        }
                        timeView.setText(hourFormat.format(new Date()) + ":" + minuteFormat.format(new Date()));
                        break;
                    }
                    case 4: {
                        date1 = (TextView) findViewById(R.id.date);
                        // Pattern: two-digit month, R.string.month, two-digit day, R.string.date,
                        // two-digit year, R.string.date again, short weekday name, then
                        // R.string.day; every date case below builds the same pattern.
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    case 6: {
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());

                        // Layout 6 writes the date first and then the time with hour and minute on
                        // separate lines.
                        date1.setText(sdf.format(new Date()));
                        TextView timeView = (TextView) findViewById(R.id.time);
                        String hformatString = "HH";
                        String mformatString = "mm";
                        SimpleDateFormat hourFormat = new SimpleDateFormat(hformatString, Locale.getDefault());
                        SimpleDateFormat minuteFormat = new SimpleDateFormat(mformatString, Locale.getDefault());
                        // 12-hour time is zero-padded here: at 14:05 the hour is 14 − 12 = 2,
                        // printed "02"; at 09:05 the "hh" pattern gives "09"; and at 00:05 it
                        // gives "12".
                        if(use12HourTime) {
                            if (Integer.parseInt(hourFormat.format(new Date())) > 12) {
                                timeView.setText(String.format("%02d", Integer.parseInt(hourFormat.format(new Date()))-12) + "\n" + minuteFormat.format(new Date()));
                            } else {
                                timeView.setText(new SimpleDateFormat("hh", Locale.getDefault()).format(new Date()) + "\n" + minuteFormat.format(new Date()));
                            }
                            break;
                        }
                        // 24-hour text keeps the leading zero, so 07:40 shows "07" above "40".
                        timeView.setText(hourFormat.format(new Date()) + "\n" + minuteFormat.format(new Date()));
                        break;
                    }
                    case 7: {
                        TextView wordTimeView = (TextView) findViewById(R.id.time);
                        date1 = (TextView) findViewById(R.id.date);
                        TimeWordsFormatter formatter = new TimeWordsFormatter();
                        formatter.currentTimeInWords();
                        // The spoken text comes from getSpokenTime, and the date below uses the
                        // shared pattern.
                        wordTimeView.setText(getSpokenTime());
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date23 = sdf.format(dateObj);
                        date1.setText(date23);
                        break;
                    }
                    case 8: {
                        // Edge is the face now; closing it must not bring this screen back.
                        startActivity(new Intent(AlwaysOnservice.this, Edge.class));
                        finish();
                        break;
                    }
                    case 9: {
                        // Layouts 9, 10, 11 and 13 through 21 only receive the date from this
                        // handler, apart from the animation started for layout 13.
                        TextView date = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date.setText(date2);
                        break;
                    }
                    case 10: {
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    case 11: {
                        Typeface lgTypeface = Typeface.createFromAsset(getAssets(), "fonts/lg.ttf");
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    case 13: {
                        // startClockAnimation is called again on every one-second tick while
                        // layout 13 is shown.
                        circle_clock = (CircleClockView) findViewById(R.id.time1);
                        circle_clock.startClockAnimation();

                        TextView date2 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date3 = sdf.format(dateObj);
                        date2.setText(date3);
                        break;
                    }
                    case 15: {
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    case 16: {
                        texttime1 = (TextClock) findViewById(R.id.texttime1);
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    case 17: {
                        miclock = (MiClockView) findViewById(R.id.miclock);
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    case 18: {
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    case 19: {
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    case 20: {
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }

                    case 21: {
                        date1 = (TextView) findViewById(R.id.date);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        Date dateObj = new Date();
                        String date2 = sdf.format(dateObj);
                        date1.setText(date2);
                        break;
                    }
                    // Reached for layouts 1, 2 and 5 and for any clocks value without a case; it
                    // sets both the date and a colon-separated time.
                    default: {
                        TextView date = (TextView) findViewById(R.id.date);
                        TextView timeView = (TextView) findViewById(R.id.time);
                        String formatString = "MM"+getString(R.string.month)+"dd"+getString(R.string.date)+"yy"+getString(R.string.date)+"E"+getString(R.string.day);
                        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());
                        date.setText(sdf.format(new Date()));
                        String hformatString = "HH";
                        String mformatString = "mm";
                        SimpleDateFormat hourFormat = new SimpleDateFormat(hformatString, Locale.getDefault());
                        SimpleDateFormat minuteFormat = new SimpleDateFormat(mformatString, Locale.getDefault());
                        if(use12HourTime) {
                            // Same 12-hour rule as layout 3: 13 to 23 lose 12, while 0 and 12 show
                            // as 12, with no zero padding. So 14:30 shows as "2:30".
                            if (Integer.parseInt(hourFormat.format(new Date())) > 12) {
                                int h = Integer.parseInt(hourFormat.format(new Date())) - 12;

                                timeView.setText(String.valueOf(h) + ":" + minuteFormat.format(new Date()));
                            } else {
                                timeView.setText(new SimpleDateFormat("h", Locale.getDefault()).format(new Date()) + ":" + minuteFormat.format(new Date()));
                            }
                            break;
                        }
                        // 24-hour text keeps the zero: 09:05 stays "09:05".
                        timeView.setText(hourFormat.format(new Date()) + ":" + minuteFormat.format(new Date()));
                        break;
                    }
                }
            }
            catch (Exception e){}
            // Scheduled after the try, so the next tick is queued even when the switch threw.
            clockHandler.sendEmptyMessageDelayed(MESSAGE_ID, 1000);
        }

    };
    /**
     * Builds an English sentence for the current time from NumberWords. The hour is taken mod 12
     * with 0 turned into 12, so 00:30 and 12:30 both use numberToWords(12).
     */
    public static String getSpokenTime() {
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) {
            hour = 12;
        }
        // The minute is used as it is; values 1 to 9 get the "O'" prefix below and 0 is passed to
        // numberToWords with no prefix.
        int min = calendar.get(Calendar.MINUTE);
        // At 14:05 the result is "It's " + numberToWords(2) + " O'" + numberToWords(5) + " in the
        // Afternoon", with no space after the apostrophe.
        String currentTime = "It's " + NumberWords.numberToWords(hour) + " ";

        // Single-digit minutes are read with a leading "O'"
        if (min < 10 && min != 0) {
            currentTime += "O'";
        }

        // Now add the minutes in words to the output
        currentTime += NumberWords.numberToWords(min);

        // Finally add the period of the day
        currentTime += " in the ";
        // The period uses the hour before the mod: 12 through 23 say Afternoon and 0 through 11
        // say Morning, so 20:00 reads as Afternoon.
        int dayTime = calendar.get(Calendar.HOUR_OF_DAY);
        if (dayTime >= 12) {
            currentTime += "Afternoon";
        } else {
            currentTime += "Morning";
        }

        return currentTime;
    }

    /**
     * Stops the three loops, puts back the brightness state changed during setup and drops the
     * receivers. AlwaysOnProximity keeps running, since only the "exit" receiver stops it.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // Removing the pending message of each handler ends its loop, because each reschedules
        // only from its own handleMessage; the next resume sends a fresh first message.
        batteryHandler.removeMessages(MESSAGE_ID);
        clockHandler.removeMessages(MESSAGE_ID);
        burninHandler.removeMessages(MESSAGE_ID);


        // With autoBrightness, the system mode saved during setup is written back. A
        // RuntimeException from putInt, such as a SecurityException when the app may not write
        // system settings, is dropped so the rest of the pause still runs.
        if(autoBrightness) {
            if (savedBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                try
                {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                }
                catch (RuntimeException rte)
                {
                    // Ignore for now anything goes wrong
                }
            }
            else
            {
                try
                {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                catch (RuntimeException rte)
                {
                    // Ignore also
                }
            }
        }
        else
        {
            // Without autoBrightness, the window gets back the attributes captured before setup
            // applied the stored brightness.
            window.setAttributes(originalAttributes);
        }
        try
        {
            // The idle path in onResume registers only m_closeReceiver, so the first unregister
            // throws there and skips the second. m_closeReceiver has its own catch, because it
            // unregisters itself when "exit" arrives.
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(trackReceiver);
        }
        catch (IllegalArgumentException iaec) {}
        // m_closeReceiver is registered on both setup paths, so this normally succeeds unless an
        // "exit" broadcast has already unregistered it.
        try
        {
            unregisterReceiver(m_closeReceiver);
        }
        catch (IllegalArgumentException iaec) {}

        handler.removeCallbacks(null);

    }
    /**
     * Lays out and starts the face each time the activity comes forward. Only when
     * AppController.isActive() does it run the full setup with all receivers; otherwise
     * applyIdleSettings does a similar setup. On both paths the "exit" receiver is registered and
     * AlwaysOnProximity is started.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Every preference read below, and in applyIdleSettings, comes from this store.
        prefs = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        edit = prefs.edit();
        if(AppController.isActive())
        {
            // "AOP" is removed and then set, with a synchronous commit each time, so it reads true
            // once onResume has passed this point.
            edit.remove("AOP");
            edit.commit();

            edit.putBoolean("AOP", true);
            edit.commit();

            // These lookups still see the layout from before this resume, because inflation
            // happens further down.
            iconsWrapper = (IconsWrapper) findViewById(R.id.icons_wrapper);
            notificationsBox = (MessageBox) findViewById(R.id.notifications_box);


            // A new main-thread handler replaces the one from onCreate or the previous resume;
            // NotificationReceiver posts to whichever one is current.
            backgroundHandler = new Handler();

            /*
             * Register the broadcast receivers
             */
            this.registerReceiver(this.broadcastReceiver, new IntentFilter(action_text));
            // Both receivers registered here are unregistered together in onPause.
            this.registerReceiver(this.trackReceiver, new IntentFilter("NEW_MUSIC"));

            // These sends only queue the first tick on the main thread. It runs after onResume
            // returns, by which time the layout switch below has set clocks and inflated the views
            // the handlers look up.
            batteryHandler.sendEmptyMessage(MESSAGE_ID);
            clockHandler.sendEmptyMessage(MESSAGE_ID);
            burninHandler.sendEmptyMessage(MESSAGE_ID);


            theme_pref = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
            // Theme 1 selects the dark style and theme 2 the other one before each setContentView;
            // any other value leaves the activity theme unchanged.
            int theme = theme_pref.getInt("themechanged",1);
            // Each flag follows its preference. They are read before the layout switch, whose date
            // and battery visibility use them.
            knock = prefs.getInt("dt2w", 1) == 1;
            // show/hide time/battery/notification info
            date_button = prefs.getInt("date_button", 1) == 1;
            battery_button = prefs.getInt("battery_button", 1) == 1;
            showHomeButton = prefs.getInt("home_button", 0) == 1;
            showPhoneButton = prefs.getInt("phone_button", 0) == 1;
            showCameraButton = prefs.getInt("camera_button", 0) == 1;
            burnin = prefs.getInt("burninprotectionbtn", 1) == 1;

            volume_button = prefs.getInt("volume_button", 0) == 1;
            // A stored 1 for "timeFormat" selects 12-hour text in clockHandler.
            use12HourTime = prefs.getInt("timeFormat", 0) == 1;
            autoBrightness = prefs.getInt("autoBrightness", 0) == 1;
            // The default 6 applies when nothing is stored. Each case sets clocks, applies the
            // theme, inflates its layout and fixes the orientation, and most also show or hide the
            // date and battery views. A stored value with no case, such as 12 or 14, inflates
            // nothing and leaves clocks as it was.
            switch (prefs.getInt("setting", 6)) {
                case 1: {
                    clocks = 1;
                    if(theme==1) {

                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.aod_g5);
                    TextView timeView = (TextView) findViewById(R.id.time);
                    // Layout 1 puts a typeface from the app assets on its time view; the default
                    // case of clockHandler fills that view.
                    timeView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lg.ttf"));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                 }
                case 2: {
                    clocks = 2;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    // Layout 2 uses another font asset for its time view and also gets its time
                    // from the default case of clockHandler.
                    setContentView(R.layout.aod_s7);
                    Typeface sTypeface = Typeface.createFromAsset(getAssets(), "fonts/samsung.ttf");
                    TextView timeView = (TextView) findViewById(R.id.time);
                    timeView.setTypeface(sTypeface);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 3: {
                    clocks = 3;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    // Calendar layout: clockHandler case 3 writes its time, and burninHandler uses
                    // the smaller fifth-of-height range for it.
                    setContentView(R.layout.aod_cal);
                    TextView timeView = (TextView) findViewById(R.id.time);
                    Typeface googleTypeface = Typeface.createFromAsset(getAssets(), "fonts/google_font.ttf");
                    timeView.setTypeface(googleTypeface);
                    // The calendar is limited to the current month. Both ends keep the current
                    // minutes and seconds, so at 10:15 the range runs from day 1 at 00:15 to the
                    // last day at 23:15.
                    Calendar monthEnd = Calendar.getInstance();
                    monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                    monthEnd.set(Calendar.HOUR_OF_DAY, 23);
                    long maxDate = monthEnd.getTimeInMillis();
                    Calendar monthStart = Calendar.getInstance();
                    monthStart.set(Calendar.DAY_OF_MONTH, 1);
                    monthStart.set(Calendar.HOUR_OF_DAY, 0);
                    long minDate = monthStart.getTimeInMillis();
                    CalendarView calendarView = (CalendarView) findViewById(R.id.aopCalendar);
                    calendarView.setMaxDate(maxDate);
                    calendarView.setMinDate(minDate);
                    // Disabled so the calendar can only be looked at, not changed by touch.
                    calendarView.setEnabled(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Layout 3 handles only the battery views here; its date view is not looked up
                    // or toggled on this path.
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }

                case 4: {
                    clocks = 4;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.aod_anal);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Layout 4 likewise toggles only the battery views on this path.
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 5: {
                    clocks = 5;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    // Layout 5 shares a font asset with layouts 6 and 7 and gets its time from the
                    // default case of clockHandler.
                    setContentView(R.layout.aod_s8);
                    Typeface s8Typeface = Typeface.createFromAsset(getAssets(), "fonts/samsung_s8.ttf");
                    TextView timeView = (TextView) findViewById(R.id.time);
                    timeView.setTypeface(s8Typeface);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 6: {
                    clocks = 6;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    // Layout 6, used when nothing is stored, shows the time on two lines from
                    // clockHandler case 6 and gets the smaller burn-in range.
                    setContentView(R.layout.aod_s8v);
                    Typeface s8Typeface = Typeface.createFromAsset(getAssets(), "fonts/samsung_s8.ttf");
                    TextView timeView = (TextView) findViewById(R.id.time);
                    timeView.setTypeface(s8Typeface);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 7: {
                    clocks = 7;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    // Word clock: clockHandler case 7 fills this time view with getSpokenTime
                    // every second.
                    setContentView(R.layout.word_time);
                    Typeface s8Typeface = Typeface.createFromAsset(getAssets(), "fonts/samsung_s8.ttf");
                    TextView timeView = (TextView) findViewById(R.id.time);
                    timeView.setTypeface(s8Typeface);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 8: {
                    clocks = 8;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    // Edge layout in landscape. No date or battery views are touched, the later
                    // blocks skip margins and buttons for clocks 8, and clockHandler then starts
                    // Edge and finishes this activity.
                    setContentView(R.layout.activity_edge);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                }
                case 9: {
                    clocks = 9;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    // From layout 9 on, the layouts get only their date text from clockHandler.
                    setContentView(R.layout.clock1);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 10: {
                    clocks = 10;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.clock2);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 11: {
                    clocks = 11;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.clock3);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 13: {
                    clocks = 13;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    // This layout holds the circle clock that clockHandler animates for value 13.
                    setContentView(R.layout.clock5);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 15: {
                    clocks = 15;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.clock7);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 16: {
                    clocks = 16;
                    if(theme==1) {
                       setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.clock10);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 17: {
                    clocks = 17;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.clock11);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 18: {
                    clocks = 18;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.hugclock);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 19: {
                    clocks = 19;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.clockviewnew);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 20: {
                    clocks = 20;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.bbanalog_theme);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }
                case 21: {
                    clocks = 21;
                    if(theme==1) {
                        setTheme(R.style.AppThemeParentDark);
                    }
                    else if(theme==2){
                        setTheme(R.style.AppThemeParent);
                    }
                    setContentView(R.layout.triangleclock);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    dateTV = (TextView) findViewById(R.id.date);
                    batteryTV = (TextView) findViewById(R.id.battery);
                    batteryIV = (ImageView) findViewById(R.id.ic_battery);
                    if(date_button){
                        dateTV.setVisibility(View.VISIBLE);
                    } else {
                        dateTV.setVisibility(View.GONE);
                    }
                    if (battery_button) {
                        batteryTV.setVisibility(View.VISIBLE);
                        batteryIV.setVisibility(View.VISIBLE);
                    } else {
                        batteryTV.setVisibility(View.GONE);
                        batteryIV.setVisibility(View.GONE);
                    }
                    break;
                }


            }

            // With "rotate" set to 1 every face stays in portrait; only layout 8 asked for
            // landscape, so this is the one case it changes.
            if (prefs.getInt("rotate", 0) == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }


            // Layouts 3 and 6 also pass the clocks != 8 check below, which runs next and sets both
            // margins again, so their final left margin is the width/100*18 value.
            if (clocks == 3 || clocks == 6) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // The bottom margin is a seventh of the screen height: 2340 px gives 334.
                bottom_margin = displayMetrics.heightPixels / 7;
                left_margin=displayMetrics.widthPixels/4;
                ScalableLayout clockContainer = (ScalableLayout) findViewById(R.id.clock);
                final FrameLayout.LayoutParams clockParams = (FrameLayout.LayoutParams) clockContainer.getLayoutParams();
                clockParams.bottomMargin = bottom_margin;
                clockParams.leftMargin = left_margin;
                clockContainer.setLayoutParams(clockParams);

            }
            // Every layout except 8 has a clock container whose margins are set here;
            // burninHandler later changes only its bottom margin.
            if(clocks!=8) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                bottom_margin = displayMetrics.heightPixels / 7;
                // Integer math divides before multiplying: 1080 px wide gives 1080/100 = 10, times
                // 18 = 180, not 194.
                left_margin=displayMetrics.widthPixels/100*18;
                ScalableLayout clockContainer = (ScalableLayout) findViewById(R.id.clock);
                final FrameLayout.LayoutParams clockParams = (FrameLayout.LayoutParams) clockContainer.getLayoutParams();
                clockParams.bottomMargin = bottom_margin;
                clockParams.leftMargin = left_margin;
                clockContainer.setLayoutParams(clockParams);

            }
            window = getWindow();
            // Captured before the brightness step below, so onPause can restore it when
            // autoBrightness is off.
            originalAttributes = window.getAttributes();
            brightnessAttributes = window.getAttributes();
            // With these flags the face can appear over the lock screen, turn the screen on and
            // keep it on while shown; this path also asks to dismiss the keyguard.
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            // Stored so onWindowFocusChanged can repeat the KitKat check later.
            sdkVersion = Build.VERSION.SDK_INT;
            final ImageView wallpaper_ImageView = (ImageView) findViewById(R.id.wallpaper);

            // Wallpaper 0 loads the first image but keeps it INVISIBLE, so it still takes its
            // space; 1 to 5 show the matching drawable; any other value leaves the view as the
            // layout defines it.
            switch (prefs.getInt("wallpaper",0)) {
                case 0:
                    wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_01));
                    wallpaper_ImageView.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    wallpaper_ImageView.setVisibility(View.VISIBLE);
                    wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_01));
                    break;
                case 2:
                    wallpaper_ImageView.setVisibility(View.VISIBLE);
                    wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_02));
                    break;
                case 3:
                    wallpaper_ImageView.setVisibility(View.VISIBLE);
                    wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_03));
                    break;
                case 4:
                    wallpaper_ImageView.setVisibility(View.VISIBLE);
                    wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_04));
                    break;
                case 5:
                    wallpaper_ImageView.setVisibility(View.VISIBLE);
                    wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_05));
                    break;
            }

            // Every touch on the knock view goes to a double-tap detector. The listener returns
            // true so the view keeps getting the rest of the gesture, which the detector needs to
            // see the second tap.
            if (knock) {
                View knockView = findViewById(R.id.knock);
                knockView.setOnTouchListener(new View.OnTouchListener() {
                    private GestureDetector doubleTapDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            // Nothing finishes here; m_closeReceiver, registered at the end of
                            // this setup, does that when the broadcast arrives.
                            sendBroadcast(new Intent("exit"));
                            return super.onDoubleTap(e);
                        }
                    });

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        doubleTapDetector.onTouchEvent(event);
                        return true;
                    }
                });
            }
            ImageView home_button = (ImageView) findViewById(R.id.home_button);
            final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Layout 8 gets none of the three buttons, so all three blocks are skipped for it.
            if (clocks!=8) {
                if (showHomeButton) {
                    home_button.setVisibility(View.VISIBLE);
                    home_button.setOnTouchListener(new View.OnTouchListener() {
                        private GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                            // A single tap on the home button does nothing; only a long press
                            // acts.
                            public boolean onDown(MotionEvent event) {
                                return true;
                            }

                            public boolean onSingleTapUp(MotionEvent e) {
                                return true;
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {

                                // A 30 ms vibration comes before the exit broadcast.
                                vibrator.vibrate(30);
                                sendBroadcast(new Intent("exit"));
                            }
                        });

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            gestureDetector.onTouchEvent(event);
                            return true;
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    home_button.setVisibility(View.INVISIBLE);
                }

            }
            ImageView phone_btn = (ImageView) findViewById(R.id.phone_button);
            if (clocks!=8) {
                if (showPhoneButton) {
                    phone_btn.setVisibility(View.VISIBLE);
                    phone_btn.setOnTouchListener(new View.OnTouchListener() {
                        private GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                            public boolean onDown(MotionEvent event) {
                                return true;
                            }

                            public boolean onSingleTapUp(MotionEvent e) {
                                // A single tap opens a contacts app; a long press does nothing.
                                openContacts(AlwaysOnservice.this);
                                return true;
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {
                            }
                        });

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            gestureDetector.onTouchEvent(event);
                            return true;
                        }
                    });
                } else {
                    if (!showPhoneButton) {
                        phone_btn.setVisibility(View.INVISIBLE);
                    }
                }
            }
            ImageView camera_btn = (ImageView) findViewById(R.id.camera_button);
            if(clocks!=8) {
                if (showCameraButton) {
                    camera_btn.setVisibility(View.VISIBLE);
                    camera_btn.setOnTouchListener(new View.OnTouchListener() {
                        private GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                            public boolean onDown(MotionEvent event) {
                                return true;
                            }

                            public boolean onSingleTapUp(MotionEvent e) {
                                // A single tap opens a camera app; a long press does nothing.
                                openCamera(AlwaysOnservice.this);
                                return true;
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {
                            }
                        });

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            gestureDetector.onTouchEvent(event);
                            return true;
                        }
                    });
                } else {

                    camera_btn.setVisibility(View.INVISIBLE);
                }
            }
            // On KitKat and later the face hides the status and navigation bars in sticky
            // immersive mode.
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                final View decorView = getWindow().getDecorView();
                decorView
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                // Note that system bars will only be "visible" if none of the
                                // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                                    // When the navigation bar comes back, this hides the bars
                                    // again with a shorter flag set that leaves out
                                    // IMMERSIVE_STICKY.
                                    decorView
                                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            );
                                }
                            }


                        });
            }


            // The current mode is saved before switching to automatic so onPause can put it back;
            // if the read fails, the saved value stays manual.
            if (autoBrightness) {
                try
                {
                    savedBrightnessMode = Settings.System.getInt(
                            getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
                }
                catch (Settings.SettingNotFoundException snfe)
                {
                    // Ignore this
                }

                try
                {
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                }
                catch (RuntimeException rte)
                {
                    // Ignore anything goes wrong
                }
            }
            else
            {
                // The stored value from 0 to 100 becomes a fraction: the default 20 gives 0.2 and
                // 55 gives 0.55.
                brightnessAttributes.screenBrightness = prefs.getInt("brightness", 20) / 100.0f;
                window.setAttributes(brightnessAttributes);
            }



            IntentFilter filter = new IntentFilter("exit");
            // Each resume registers this receiver again after onPause removed it.
            registerReceiver(m_closeReceiver, filter);
        }
        else {
            // The idle path registers only the "exit" receiver. Notification and track broadcasts
            // are not received there, and onPause skips their unregisters but still drops the
            // "exit" receiver.
            if(!AppController.isActive()) {
                // applyIdleSettings relies on prefs and edit, which were opened at the top of
                // onResume.
                applyIdleSettings();
                IntentFilter filter = new IntentFilter("exit");
                registerReceiver(m_closeReceiver, filter);
            }
        }
        if(AppController.isActive())
            handler.removeCallbacks(null);
        // Started on every resume, from both paths; m_closeReceiver stops it.
        startService(new Intent(this, AlwaysOnProximity.class));
    }
    /**
     * Idle-path version of the onResume setup, with the same layout cases. It uses a default of 0
     * for "dt2w" and leaves out FLAG_DISMISS_KEYGUARD, and it registers no notification or music
     * receivers. Case 6 here also connects the icon row to the message box.
     */
    public void applyIdleSettings(){
        // Same "AOP" remove and set as on the active path, with a commit after each step.
        edit.remove("AOP");
        edit.commit();

        edit.putBoolean("AOP", true);
        edit.commit();

        iconsWrapper = (IconsWrapper) findViewById(R.id.icons_wrapper);
        notificationsBox = (MessageBox) findViewById(R.id.notifications_box);


        backgroundHandler = new Handler();

        // As in onResume, these first ticks run only after the layout below is inflated.
        batteryHandler.sendEmptyMessage(MESSAGE_ID);
        clockHandler.sendEmptyMessage(MESSAGE_ID);
        burninHandler.sendEmptyMessage(MESSAGE_ID);


        theme_pref = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        int theme = theme_pref.getInt("themechanged",1);
        // As in onResume the theme is set before inflation. The date and battery flags used here
        // still hold the values from before the preference reads below, which apply the
        // visibility again.
        switch (prefs.getInt("setting", 6)) {
            case 1: {
                clocks = 1;
                if(theme==1) {

                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                // Each idle case mirrors its onResume counterpart: theme, layout, font,
                // orientation and date and battery visibility.
                setContentView(R.layout.aod_g5);
                TextView timeView = (TextView) findViewById(R.id.time);
                timeView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lg.ttf"));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                clocks = 2;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.aod_s7);
                Typeface sTypeface = Typeface.createFromAsset(getAssets(), "fonts/samsung.ttf");
                TextView timeView = (TextView) findViewById(R.id.time);
                timeView.setTypeface(sTypeface);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                clocks = 3;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                // Same current-month calendar range as in onResume: day 1 at hour 0 to the last
                // day at hour 23, with the current minutes kept.
                setContentView(R.layout.aod_cal);
                TextView timeView = (TextView) findViewById(R.id.time);
                Typeface googleTypeface = Typeface.createFromAsset(getAssets(), "fonts/google_font.ttf");
                timeView.setTypeface(googleTypeface);
                Calendar monthEnd = Calendar.getInstance();
                monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthEnd.set(Calendar.HOUR_OF_DAY, 23);
                long maxDate = monthEnd.getTimeInMillis();
                Calendar monthStart = Calendar.getInstance();
                monthStart.set(Calendar.DAY_OF_MONTH, 1);
                monthStart.set(Calendar.HOUR_OF_DAY, 0);
                long minDate = monthStart.getTimeInMillis();
                CalendarView calendarView = (CalendarView) findViewById(R.id.aopCalendar);
                calendarView.setMaxDate(maxDate);
                calendarView.setMinDate(minDate);
                calendarView.setEnabled(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }

            case 4: {
                clocks = 4;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                // Layout 4 here also toggles only the battery views; its date view gets its
                // visibility after the flag reads.
                setContentView(R.layout.aod_anal);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 5: {
                clocks = 5;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.aod_s8);
                Typeface s8Typeface = Typeface.createFromAsset(getAssets(), "fonts/samsung_s8.ttf");
                TextView timeView = (TextView) findViewById(R.id.time);
                timeView.setTypeface(s8Typeface);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 6: {
                clocks = 6;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.aod_s8v);
                Typeface s8Typeface = Typeface.createFromAsset(getAssets(), "fonts/samsung_s8.ttf");
                TextView timeView = (TextView) findViewById(R.id.time);
                timeView.setTypeface(s8Typeface);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }

                // Only layout 6 links the icon row to the message box here, after inflation, so
                // the wrapper holds the box of the new layout.
                iconsWrapper = (IconsWrapper) findViewById(R.id.icons_wrapper);
                notificationsBox = (MessageBox) findViewById(R.id.notifications_box);

                iconsWrapper.setMessageBox(notificationsBox);
                break;
            }
            case 7: {
                clocks = 7;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.word_time);
                Typeface s8Typeface = Typeface.createFromAsset(getAssets(), "fonts/samsung_s8.ttf");
                TextView timeView = (TextView) findViewById(R.id.time);
                timeView.setTypeface(s8Typeface);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 8: {
                clocks = 8;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                // Unlike the active path, layout 8 here looks up the date and battery views and
                // applies their visibility.
                setContentView(R.layout.activity_edge);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                // Landscape as in onResume; with "rotate" set to 1, the check below turns it back
                // to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 9: {
                clocks = 9;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.clock1);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 10: {
                clocks = 10;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.clock2);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 11: {
                clocks = 11;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.clock3);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 13: {
                clocks = 13;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.clock5);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 15: {
                clocks = 15;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.clock7);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 16: {
                clocks = 16;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.clock10);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 17: {
                clocks = 17;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.clock11);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 18: {
                clocks = 18;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.hugclock);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 19: {
                clocks = 19;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.clockviewnew);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 20: {
                clocks = 20;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.bbanalog_theme);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }
            case 21: {
                clocks = 21;
                if(theme==1) {
                    setTheme(R.style.AppThemeParentDark);
                }
                else if(theme==2){
                    setTheme(R.style.AppThemeParent);
                }
                setContentView(R.layout.triangleclock);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dateTV = (TextView) findViewById(R.id.date);
                batteryTV = (TextView) findViewById(R.id.battery);
                batteryIV = (ImageView) findViewById(R.id.ic_battery);
                if(date_button){
                    dateTV.setVisibility(View.VISIBLE);
                } else {
                    dateTV.setVisibility(View.GONE);
                }
                if (battery_button) {
                    batteryTV.setVisibility(View.VISIBLE);
                    batteryIV.setVisibility(View.VISIBLE);
                } else {
                    batteryTV.setVisibility(View.GONE);
                    batteryIV.setVisibility(View.GONE);
                }
                break;
            }


        }

        // The default here is 0, unlike 1 in onResume. Each flag follows its preference.
        knock = prefs.getInt("dt2w", 0) == 1;
        // On this path the check runs after the layout switch, so it overrides the orientation the
        // case just set.
        if (prefs.getInt("rotate", 0) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // show/hide time/battery/notification info
        date_button = prefs.getInt("date_button", 1) == 1;
        // These reads follow the layout switch here, so they take effect in the visibility block
        // below and in the handlers' later ticks.
        battery_button = prefs.getInt("battery_button", 1) == 1;
        showHomeButton = prefs.getInt("home_button", 0) == 1;
        showPhoneButton = prefs.getInt("phone_button", 0) == 1;
        showCameraButton = prefs.getInt("camera_button", 0) == 1;
        burnin = prefs.getInt("burninprotectionbtn", 1) == 1;

        volume_button = prefs.getInt("volume_button", 0) == 1;
        use12HourTime = prefs.getInt("timeFormat", 0) == 1;
        autoBrightness = prefs.getInt("autoBrightness", 0) == 1;


        // Same margins as onResume: for a 1080 × 2340 screen the final values are 334 at the
        // bottom and 180 at the left.
        if (clocks == 3 || clocks == 6) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            bottom_margin = displayMetrics.heightPixels / 7;
            left_margin=displayMetrics.widthPixels/4;
            ScalableLayout clockContainer = (ScalableLayout) findViewById(R.id.clock);
            final FrameLayout.LayoutParams clockParams = (FrameLayout.LayoutParams) clockContainer.getLayoutParams();
            clockParams.bottomMargin = bottom_margin;
            clockParams.leftMargin = left_margin;
            clockContainer.setLayoutParams(clockParams);

        }
        if(clocks!=8) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            bottom_margin = displayMetrics.heightPixels / 7;
            left_margin=displayMetrics.widthPixels/100*18;
            ScalableLayout clockContainer = (ScalableLayout) findViewById(R.id.clock);
            final FrameLayout.LayoutParams clockParams = (FrameLayout.LayoutParams) clockContainer.getLayoutParams();
            clockParams.bottomMargin = bottom_margin;
            clockParams.leftMargin = left_margin;
            clockContainer.setLayoutParams(clockParams);

        }
        window = getWindow();
        originalAttributes = window.getAttributes();
        brightnessAttributes = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        sdkVersion = Build.VERSION.SDK_INT;
        // For layouts 3 and 4, whose cases never look up dateTV, this is where the date view first
        // gets its visibility.
        dateTV = (TextView) findViewById(R.id.date);
        batteryTV = (TextView) findViewById(R.id.battery);
        batteryIV = (ImageView) findViewById(R.id.ic_battery);
        if(date_button){
            dateTV.setVisibility(View.VISIBLE);
        }else {
            if(!date_button){
                dateTV.setVisibility(View.GONE);
            }
        }
        if (battery_button) {
            batteryTV.setVisibility(View.VISIBLE);
            batteryIV.setVisibility(View.VISIBLE);
        } else {
            batteryTV.setVisibility(View.GONE);
            batteryIV.setVisibility(View.GONE);
        }
        final ImageView wallpaper_ImageView = (ImageView) findViewById(R.id.wallpaper);

        switch (prefs.getInt("wallpaper",0)) {
            case 0:
                wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_01));
                wallpaper_ImageView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                wallpaper_ImageView.setVisibility(View.VISIBLE);
                wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_01));
                break;
            case 2:
                wallpaper_ImageView.setVisibility(View.VISIBLE);
                wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_02));
                break;
            case 3:
                wallpaper_ImageView.setVisibility(View.VISIBLE);
                wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_03));
                break;
            case 4:
                wallpaper_ImageView.setVisibility(View.VISIBLE);
                wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_04));
                break;
            case 5:
                wallpaper_ImageView.setVisibility(View.VISIBLE);
                wallpaper_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_05));
                break;
        }

        // knock was read above from "dt2w" with default 0, so with nothing stored a double tap
        // does nothing on this path.
        if (knock) {
            View knockView = findViewById(R.id.knock);
            knockView.setOnTouchListener(new View.OnTouchListener() {
                // Here the detector gets the activity as its context, where onResume uses the
                // application context.
                private GestureDetector doubleTapDetector = new GestureDetector(AlwaysOnservice.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        sendBroadcast(new Intent("exit"));
                        return super.onDoubleTap(e);
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    doubleTapDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
        ImageView home_button = (ImageView) findViewById(R.id.home_button);
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Button setup matches the active path and is again skipped for layout 8.
        if (clocks!=8) {
            if (showHomeButton) {
                home_button.setVisibility(View.VISIBLE);
                home_button.setOnTouchListener(new View.OnTouchListener() {
                    private GestureDetector gestureDetector = new GestureDetector(AlwaysOnservice.this, new GestureDetector.SimpleOnGestureListener() {
                        public boolean onDown(MotionEvent event) {
                            return true;
                        }

                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {

                            vibrator.vibrate(30);
                            sendBroadcast(new Intent("exit"));
                        }
                    });

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
            } else {
                home_button.setVisibility(View.INVISIBLE);
            }

       }
        ImageView phone_btn = (ImageView) findViewById(R.id.phone_button);
        if (clocks!=8) {
            if (showPhoneButton) {
                phone_btn.setVisibility(View.VISIBLE);
                phone_btn.setOnTouchListener(new View.OnTouchListener() {
                    private GestureDetector gestureDetector = new GestureDetector(AlwaysOnservice.this, new GestureDetector.SimpleOnGestureListener() {
                        public boolean onDown(MotionEvent event) {
                            return true;
                        }

                        public boolean onSingleTapUp(MotionEvent e) {
                            openContacts(AlwaysOnservice.this);
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                        }
                    });

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
            } else {
                if (!showPhoneButton) {
                    phone_btn.setVisibility(View.INVISIBLE);
                }
            }
        }
        ImageView camera_btn = (ImageView) findViewById(R.id.camera_button);
       if(clocks!=8) {
           if (showCameraButton) {
               camera_btn.setVisibility(View.VISIBLE);
               camera_btn.setOnTouchListener(new View.OnTouchListener() {
                   private GestureDetector gestureDetector = new GestureDetector(AlwaysOnservice.this, new GestureDetector.SimpleOnGestureListener() {
                       public boolean onDown(MotionEvent event) {
                           return true;
                       }

                       public boolean onSingleTapUp(MotionEvent e) {
                           openCamera(AlwaysOnservice.this);
                           return true;
                       }

                       @Override
                       public void onLongPress(MotionEvent e) {
                       }
                   });

                   @Override
                   public boolean onTouch(View v, MotionEvent event) {

                       gestureDetector.onTouchEvent(event);
                       return true;
                   }
               });
           } else {

               camera_btn.setVisibility(View.INVISIBLE);
           }
       }
        // The flags here leave out SYSTEM_UI_FLAG_FULLSCREEN, so on this path only the navigation
        // bar is hidden.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Note that system bars will only be "visible" if none of the
                            // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                // The check tests the FULLSCREEN bit, which this method does not
                                // set, so a visibility change reapplies the same navigation-hiding
                                // flags.
                                decorView
                                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                );
                            }
                        }


                    });
        }


        // autoBrightness was read above from its preference, so unlike the layout switch this step
        // uses the fresh value.
        if (autoBrightness) {
            try
            {
                savedBrightnessMode = Settings.System.getInt(
                        getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
            }
            catch (Settings.SettingNotFoundException snfe)
            {
                // Ignore this
            }

            try
            {
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }
            catch (RuntimeException rte)
            {
                // Ignore anything goes wrong
            }
        }
        else
        {
            // The "brightness" preference again becomes a window value from 0 to 1; the default 20
            // gives 0.2.
            brightnessAttributes.screenBrightness = prefs.getInt("brightness", 20) / 100.0f;
            window.setAttributes(brightnessAttributes);
        }
    }
    /**
     * Puts up a plain black layout in portrait until onResume inflates the chosen face, and makes
     * backgroundHandler so onDestroy has one to clear.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.aod_black);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // These first lookups refer to the black layout; onResume and NotificationReceiver look
        // the views up again.
        iconsWrapper = (IconsWrapper) findViewById(R.id.icons_wrapper);
        notificationsBox = (MessageBox) findViewById(R.id.notifications_box);


        backgroundHandler = new Handler();

    }
    /**
     * Drops any fade or select task still queued on backgroundHandler once the activity is gone.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        backgroundHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Returns true to report a key as handled and false otherwise. Volume and media next and
     * previous keys are handled when volume_button is set; play/pause reads the preference again
     * and may update the play icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean consumed = false;

        int eventAction = event.getAction();

        switch(keyCode){
            // back and menu report as consumed unless it is a plain key-down
            case KeyEvent.KEYCODE_BACK:
                if (!(eventAction == KeyEvent.ACTION_DOWN && !event.isCanceled()))
                {
                    consumed = true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (!(eventAction == KeyEvent.ACTION_DOWN && !event.isCanceled()))
                {
                    consumed = true;
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // With volume_button set, this key and the three after it are reported as handled;
                // otherwise they are reported as not handled.
                if(volume_button)
                    consumed = true;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if(volume_button)
                    consumed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if(volume_button)
                    consumed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(volume_button)
                    consumed = true;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Read fresh from the store here, so a change made since the last setup applies at
                // once, unlike the cached volume_button.
                final int volumeButtonPref = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE).getInt("volume_button",0);

                switch (volumeButtonPref){
                    // Preference 0: if the cached flag is still set the key is reported as
                    // handled; otherwise the play icon is changed and the key is reported as not
                    // handled.
                    case 0:
                        if(volume_button)
                            return true;
                        else {
                            // isMusicActive picks the icon: with nothing playing it becomes
                            // ic_pause, and while music plays it becomes ic_play.
                            AudioManager audio = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
                            if (!(audio.isMusicActive())) {
                                ((AppCompatImageView)findViewById(R.id.play)).setImageResource(R.drawable.ic_pause);
                            } else {
                                ((AppCompatImageView)findViewById(R.id.play)).setImageResource(R.drawable.ic_play);
                            }
                        }
                        return consumed;
                    // Preference 1 reports play/pause as handled; any other value falls out of the
                    // switch and returns false.
                    case 1:
                        consumed = true;
                        break;
                }
        }

        return consumed;
    }

    /**
     * Puts the immersive flags back whenever the window regains focus. sdkVersion is 0 until setup
     * runs, so a focus change before that does nothing.
     */
    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Starts a camera app for the camera button. It scans every installed package for a name
     * containing "com.android.camera", compared in lower case, and launches the first match in the
     * order the package manager returns. With no match it sends the still-image camera action in a
     * new task.
     */
    public static void openCamera(AlwaysOnservice context) {
        List<HashMap<String, Object>> launchableApps = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (p.packageName.toLowerCase().contains("com.android.camera")) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("appName", p.applicationInfo.loadLabel(pm));
                map.put("packageName", p.packageName);
                launchableApps.add(map);
            }
        }
        Intent launchIntent;
        // A matching package without a launch intent gives null, and then nothing is started.
        if (launchableApps.size() >= 1) {
            launchIntent = pm.getLaunchIntentForPackage((String) launchableApps.get(0).get("packageName"));
            if (launchIntent == null)
                return;
        } else {
            launchIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }
    /**
     * Same search as openCamera, using "com.android.contacts"; the fallback is a MAIN intent in
     * the APP_CONTACTS category, again in a new task.
     */
    public static void openContacts(AlwaysOnservice context) {
        List<HashMap<String, Object>> launchableApps = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (p.packageName.toLowerCase().contains("com.android.contacts")) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("appName", p.applicationInfo.loadLabel(pm));
                map.put("packageName", p.packageName);
                launchableApps.add(map);
            }
        }
        Intent launchIntent;
        if (launchableApps.size() >= 1) {
            // As in openCamera, a first match that has no launch intent makes the method return
            // without starting anything.
            launchIntent = pm.getLaunchIntentForPackage((String) launchableApps.get(0).get("packageName"));
            if (launchIntent == null)
                return;
        } else {
            launchIntent = new Intent();
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_APP_CONTACTS);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

}
