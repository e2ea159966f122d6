/*
 * Builds the settings screen for the always-on display. It picks a theme from stored preferences,
 * locks most controls unless AppController.isProVersion() returns true, restores every switch, the
 * brightness bar and the timer label from the talsaraPrefName preferences, and attaches listeners
 * that write each change straight back as 0 or 1. Listeners are attached before most switches are
 * restored, so a stored state that differs from the layout's fires that switch's listener once,
 * which writes the same value again and sets the switch text. Start and stop times come from two
 * chained time pickers and are stored as zero-padded strings. On destroy it restarts AlwaysService
 * or AlwaysOnTImer if AlwaysOnProximity is running, and back navigation replaces the task with a
 * new MainActivity.
 */
package in.talsara.alwaysonamoled;

import android.app.ActivityManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import e.b.a.a.a.c_2;
import e.b.a.a.a.g_2;

/**
 * Settings screen for the always-on display. Every option is stored as an int 0/1 (or an "HH:mm"
 * string) in the private "talsaraPrefName" preferences, which the always-on services read. It also
 * receives the c_2.c_3 callbacks from billingHelper.
 */
public class SettingsActivity extends AppCompatActivity implements c_2.c_3 {

    /**
     * Assigned at the start of onCreate and again in onBackPressed. It names the same preferences
     * file that readPrefs opens in onCreate through the application context.
     */
    public SharedPreferences prefs;
    /**
     * Created in onCreate with this activity as both the context and the callback target. The Buy
     * action calls k on it, and onDestroy calls l only after checking it for null.
     */
    public c_2 billingHelper;

    /**
     * Kept as a field because the auto brightness listener, the restore code and the seek bar
     * listener all use it. onCreate looks it up twice, both times from R.id.brightnessBar.
     */
    public AppCompatSeekBar brightnessBar;
    /**
     * Stays null until near the end of onCreate. It must be assigned before
     * brightnessBar.setProgress runs there, because a progress change calls onProgressChanged,
     * which writes to this view.
     */
    public AppCompatTextView brightnessValue;



    /**
     * Order matters here. The theme, pro gating and proximity check come first, then the timer
     * switch is restored before it has a listener, then all listeners are attached, and only then
     * are the other switches restored, so a restore that changes a switch runs its listener. For
     * example, a stored 1 for home_button calls setChecked(true) on an unchecked switch, which
     * runs the listener, writes 1 again and sets the text to Hide Home button. A stored value
     * other than 0 or 1 matches no case and leaves the switch as the layout defines it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView so the chosen style applies
        // to the inflated views. A stored 1 picks the dark style, a stored 2 or a missing key
        // picks the light one, and any other number keeps the theme declared for the activity.
        prefs = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        int themechange = prefs.getInt("themechange", 2);
        if (themechange == 1) {
            setTheme(R.style.AppThemeParentDark);
        } else if (themechange == 2) {
            setTheme(R.style.AppThemeParent);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final Context context = getApplicationContext();
        // Opened through the application context with the same name and mode as prefs, so it reads
        // the same file. The single editor made from it is captured and shared by every switch
        // listener below except the theme switch, and by the brightness bar.
        final SharedPreferences readPrefs = context.getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = readPrefs.edit();

        SwitchCompat burnInSwitch = findViewById(R.id.burninprotection);
        SwitchCompat dt2w = findViewById(R.id.dt2w);
        SwitchCompat timeformat = findViewById(R.id.timeFormat);
        SwitchCompat autoBrightness = findViewById(R.id.autoBrightness);
        SwitchCompat home_button = findViewById(R.id.homeButton);
        SwitchCompat phone_button = findViewById(R.id.phoneButton);
        SwitchCompat date_button = findViewById(R.id.date_Button);
        SwitchCompat battery_button = findViewById(R.id.battery_Button);
        SwitchCompat camera_button = findViewById(R.id.cameraButton);
        SwitchCompat volume_button = findViewById(R.id.volumeButton);
        SwitchCompat use_timer = findViewById(R.id.timer);
        SwitchCompat headsetbtn = findViewById(R.id.headsetButton);
        SwitchCompat charging_button = findViewById(R.id.chargingbutton);
        SwitchCompat check_proximity = findViewById(R.id.check_proximity);
        brightnessBar =  findViewById(R.id.brightnessBar);
        SwitchCompat themeChange = findViewById(R.id.check_theme_setting);
        final AppCompatButton themeActivity = findViewById(R.id.themeActivity);
        final Button wallpaperActivity = findViewById(R.id.wallpaperActivity);
        Button batteryActivity = findViewById(R.id.batteryActivity);
        Button applyTImer = findViewById(R.id.applyTimer);

        //set disabled elements
        billingHelper = new c_2(this,
                "YOUR_GOOGLE_PLAY_LICENSE_KEY", //change it to yours
                this);


        // Pro state sets the enabled flag of the same eighteen controls in both branches.
        // burnInSwitch and dt2w appear in neither list, so they keep whatever enabled state the
        // layout gives them.
        if (AppController.isProVersion()) {
            timeformat.setEnabled(true);
            autoBrightness.setEnabled(true);
            home_button.setEnabled(true);
            phone_button.setEnabled(true);
            date_button.setEnabled(true);
            battery_button.setEnabled(true);
            camera_button.setEnabled(true);
            volume_button.setEnabled(true);
            use_timer.setEnabled(true);
            headsetbtn.setEnabled(true);
            charging_button.setEnabled(true);
            check_proximity.setEnabled(true);
            brightnessBar.setEnabled(true);
            themeChange.setEnabled(true);
            themeActivity.setEnabled(true);
            wallpaperActivity.setEnabled(true);
            batteryActivity.setEnabled(true);
            applyTImer.setEnabled(true);
        } else if (!AppController.isProVersion()) {
            // The restore code below still sets the checked state of these disabled switches from
            // stored values, so free users see their saved settings but cannot tap to change them.
            timeformat.setEnabled(false);
            autoBrightness.setEnabled(false);
            home_button.setEnabled(false);
            phone_button.setEnabled(false);
            date_button.setEnabled(false);
            battery_button.setEnabled(false);
            camera_button.setEnabled(false);
            volume_button.setEnabled(false);
            use_timer.setEnabled(false);
            headsetbtn.setEnabled(false);
            charging_button.setEnabled(false);
            check_proximity.setEnabled(false);
            brightnessBar.setEnabled(false);
            themeChange.setEnabled(false);
            themeActivity.setEnabled(false);
            wallpaperActivity.setEnabled(false);
            batteryActivity.setEnabled(false);
            applyTImer.setEnabled(false);
            // LENGTH_INDEFINITE gives the offer no timeout, and it is attached to the window's
            // content view so it shows over this screen's layout.
            Snackbar mSnackbar  = Snackbar.make(
                getWindow().getDecorView().findViewById(android.R.id.content),
                "Buy pro version to start customizing", Snackbar.LENGTH_INDEFINITE);
            mSnackbar.setAction("Buy", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this activity and the product id alwaysonamoled_paid to
                        // billingHelper.k. Nothing on this screen re-enables the controls
                        // afterwards. Their state is only set again when onCreate runs.
                        billingHelper.k(SettingsActivity.this, "alwaysonamoled_paid");
                    }
                });

            ((SnackbarContentLayout) ((ViewGroup) mSnackbar.getView()).getChildAt(0)).getActionView()
                .setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.bbtheme));
            // The layout params are cast to FrameLayout.LayoutParams, so this relies on the
            // snackbar view sitting in a parent that uses them. Gravity BOTTOM keeps the bar on
            // the bottom edge.
            View snackBarView = mSnackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            snackBarView.setLayoutParams(params);
            mSnackbar.show();
        }

        // KITKAT_WATCH is API level 20. Below it the proximity option is disabled, relabelled and
        // its stored value forced to 0. apply updates the in-memory values at once, so the later
        // restore reads 0 and leaves the switch unchecked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            check_proximity.setEnabled(false);
            check_proximity.setText(getResources().getString(R.string.proximity_not_supported));
            editor.remove("proximity");
            editor.putInt("proximity", 0);
            editor.apply();
        }

        // This runs after the pro check and before any listener is attached. It only sets the
        // switch and the apply button and writes nothing. A stored 1 leaves the apply button as
        // the pro check set it.
        int usetimer = readPrefs.getInt("useTimer", 0);
        switch (usetimer) {
            case 0:
                use_timer.setChecked(false);
                applyTImer.setEnabled(false);
                break;
            case 1:
                use_timer.setChecked(true);
                break;
        }

        //theme change
        themeChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Writes themechanged as 1 when checked and 2 when unchecked, the encoding the restore
            // below reads with 1 as its default. Each branch opens its own editor instead of using
            // the shared one.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor editor = readPrefs.edit();
                    editor.remove("themechanged");
                    editor.apply();
                    editor.putInt("themechanged", 1);
                    editor.apply();
                    themeChange.setText(getString(R.string.darktheme1));
                } else {
                    SharedPreferences.Editor editor = readPrefs.edit();
                    editor.remove("themechanged");
                    editor.apply();
                    editor.putInt("themechanged", 2);
                    editor.apply();
                    themeChange.setText(getString(R.string.lighttheme1));
                }
            }

        });

        //set switches

        burnInSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Stores 1 for checked and 0 for unchecked, the form used by every switch listener
            // here. Each branch removes the key and applies, then puts the new value and applies
            // again, so two asynchronous writes are queued per toggle. This switch keeps its
            // layout text.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("burninprotectionbtn");
                    editor.apply();
                    editor.putInt("burninprotectionbtn", 0);
                    editor.apply();
                } else {
                    editor.remove("burninprotectionbtn");
                    editor.apply();
                    editor.putInt("burninprotectionbtn", 1);
                    editor.apply();
                }
            }

        });

        // Like burn-in protection, this listener never changes the switch text, so the label stays
        // as the layout sets it.
        dt2w.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("dt2w");
                    editor.apply();
                    editor.putInt("dt2w", 0);
                    editor.apply();
                } else {
                    editor.remove("dt2w");
                    editor.apply();
                    editor.putInt("dt2w", 1);
                    editor.apply();
                }
            }

        });

        // The label names the other format. Checked, stored as 1, shows Enable 24h TimeFormat, and
        // unchecked, stored as 0, shows Enable 12h TimeFormat.
        timeformat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("timeFormat");
                    editor.apply();
                    editor.putInt("timeFormat", 0);
                    editor.apply();
                    timeformat.setText("Enable 12h TimeFormat");
                } else {
                    editor.remove("timeFormat");
                    editor.apply();
                    editor.putInt("timeFormat", 1);
                    editor.apply();
                    timeformat.setText("Enable 24h TimeFormat");
                }
            }

        });

        // Turning auto brightness on disables the manual seek bar, and turning it off enables the
        // bar again. The bar's save listener is attached during restore in onCreate.
        autoBrightness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("autoBrightness");
                    editor.apply();
                    editor.putInt("autoBrightness", 0);
                    editor.apply();
                    brightnessBar.setEnabled(true);
                    autoBrightness.setText("Enable AutoBrightness");
                } else {
                    editor.remove("autoBrightness");
                    editor.apply();
                    editor.putInt("autoBrightness", 1);
                    editor.apply();
                    brightnessBar.setEnabled(false);
                    autoBrightness.setText("Disable AutoBrightness");
                }
            }

        });

        // Hide or Show labels follow the stored value: 1 sets Hide Home button and 0 sets Show
        // Home button. The camera, date, battery and phone listeners below repeat this pattern,
        // each with its own key.
        home_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("home_button");
                    editor.apply();
                    editor.putInt("home_button", 0);
                    editor.apply();
                    home_button.setText("Show Home button");
                } else {
                    editor.remove("home_button");
                    editor.apply();
                    editor.putInt("home_button", 1);
                    editor.apply();
                    home_button.setText("Hide Home button");
                }

            }

        });
        // In the checked branch the removal and the value 1 are staged on the shared editor and
        // written by a single apply, while the unchecked branch applies twice.
        camera_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("camera_button");
                    editor.apply();
                    editor.putInt("camera_button", 0);
                    editor.apply();
                    camera_button.setText("Show Camera button");
                } else {
                    editor.remove("camera_button");
                    editor.putInt("camera_button", 1);
                    editor.apply();
                    camera_button.setText("Hide Camera button");
                }

            }

        });
        date_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("date_button");
                    editor.apply();
                    editor.putInt("date_button", 0);
                    editor.apply();
                    date_button.setText("Show Date");
                } else {
                    editor.remove("date_button");
                    editor.apply();
                    editor.putInt("date_button", 1);
                    editor.apply();
                    date_button.setText("Hide Date");
                }

            }

        });
        // As with the camera switch, the checked branch writes its removal and the value 1 with
        // one apply.
        battery_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("battery_button");
                    editor.apply();
                    editor.putInt("battery_button", 0);
                    editor.apply();
                    battery_button.setText("Show Battery");
                } else {
                    editor.remove("battery_button");
                    editor.putInt("battery_button", 1);
                    editor.apply();
                    battery_button.setText("Hide Battery");
                }

            }

        });
        // Restored further down with a default of 0, so the phone switch starts unchecked on a
        // fresh install.
        phone_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("phone_button");
                    editor.apply();
                    editor.putInt("phone_button", 0);
                    editor.apply();
                    phone_button.setText("Show Phone button");
                } else {
                    editor.remove("phone_button");
                    editor.apply();
                    editor.putInt("phone_button", 1);
                    editor.apply();
                    phone_button.setText("Hide Phone button");
                }

            }

        });
        // Uses Enable and Disable wording instead of Show and Hide: checked, stored as 1, shows
        // Disable Volume button.
        volume_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("volume_button");
                    editor.apply();
                    editor.putInt("volume_button", 0);
                    editor.apply();
                    volume_button.setText("Enable Volume button");
                } else {
                    editor.remove("volume_button");
                    editor.apply();
                    editor.putInt("volume_button", 1);
                    editor.apply();
                    volume_button.setText("Disable Volume button");
                }
            }

        });

        // Besides storing useTimer, it enables the apply timer button only while the switch is on.
        // It looks the button up again by id instead of using applyTImer. onDestroy reads this
        // same key to choose which service to restart.
        use_timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!isChecked) {
                    editor.remove("useTimer");
                    editor.apply();
                    editor.putInt("useTimer", 0);
                    editor.apply();
                    AppCompatButton applyTimerBtn = findViewById(R.id.applyTimer);
                    applyTimerBtn.setEnabled(false);
                } else {
                    editor.remove("useTimer");
                    editor.apply();
                    editor.putInt("useTimer", 1);
                    editor.apply();
                    AppCompatButton applyTimerBtn = findViewById(R.id.applyTimer);
                    applyTimerBtn.setEnabled(true);
                }

            }

        });

        // Stored under headsetbtn, which the restore further down reads with a default of 0.
        headsetbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("headsetbtn");
                    editor.apply();
                    editor.putInt("headsetbtn", 0);
                    editor.apply();
                    headsetbtn.setText("Enable Headphone Animation");
                } else {
                    editor.remove("headsetbtn");
                    editor.apply();
                    editor.putInt("headsetbtn", 1);
                    editor.apply();
                    headsetbtn.setText("Disable Headphone Animation");
                }
            }

        });

        // The stored key is chargingbtn, which differs from the view id chargingbutton. The
        // restore below reads chargingbtn.
        charging_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("chargingbtn");
                    editor.apply();
                    editor.putInt("chargingbtn", 0);
                    editor.apply();
                    charging_button.setText("Enable Charging Animation");
                } else {
                    editor.remove("chargingbtn");
                    editor.apply();
                    editor.putInt("chargingbtn", 1);
                    editor.apply();
                    charging_button.setText("Disable Charging Animation");
                }
            }

        });
        // On devices below API 20 a tap cannot reach this listener, because the switch was
        // disabled above. A restore can still run it, and then it writes 0.
        check_proximity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.remove("proximity");
                    editor.apply();
                    editor.putInt("proximity", 0);
                    editor.apply();
                    check_proximity.setText("Enable Proximity Sensor Powersave");
                } else {
                    editor.remove("proximity");
                    editor.apply();
                    editor.putInt("proximity", 1);
                    editor.apply();
                    check_proximity.setText("Disable Proximity Sensor Powersave");
                }
            }

        });

        // Shows both stored times on two lines. A key that has never been set shows the notSet
        // string instead. The timer dialogs below rewrite this view after a stop time is chosen.
        final AppCompatTextView text = findViewById(R.id.currentTimerSetting);
        text.setText(getResources().getString(R.string.startTime)
            + readPrefs.getString("startTime", getResources().getString(R.string.notSet)) + "\n"
            + getResources().getString(R.string.stopTime)
            + readPrefs.getString("stopTime", getResources().getString(R.string.notSet)));
        // Finds the same view already held in brightnessBar, so the field keeps pointing at
        // R.id.brightnessBar.
        brightnessBar = findViewById(R.id.brightnessBar);
        // Burn-in protection, the theme switch, dt2w, date and battery are read with a default of
        // 1, so they are restored checked on a fresh install. The remaining switches default to 0.
        int burnInProtection = readPrefs.getInt("burninprotectionbtn", 1); //0 is off and 1 is for on

        switch (burnInProtection) {
            case 0:
                burnInSwitch.setChecked(false);
                break;
            case 1:
                burnInSwitch.setChecked(true);
                break;
        }

        // 1 checks the switch and 2 unchecks it. Because the default is 1, a missing key checks
        // it, and if that changes the switch, its listener writes 1 and sets the darktheme1 text.
        switch (readPrefs.getInt("themechanged", 1)) { //1 is dark and 2 is light
            case 1:
                themeChange.setChecked(true);
                break;
            case 2:
                themeChange.setChecked(false);
                break;
        }

        switch (readPrefs.getInt("dt2w", 1)) { //0 is off and 1 is for on
            case 0:
                dt2w.setChecked(false);
                break;
            case 1:
                dt2w.setChecked(true);
                break;
        }

        switch (readPrefs.getInt("home_button", 0)) {
            case 0:
                home_button.setChecked(false);
                break;
            case 1:
                home_button.setChecked(true);
                break;
        }

        // Defaults to 1, so unlike home, phone and camera, the date switch starts checked when
        // nothing is stored.
        switch (readPrefs.getInt("date_button", 1)) {
            case 0:
                date_button.setChecked(false);
                break;
            case 1:
                date_button.setChecked(true);
                break;
        }

        switch (readPrefs.getInt("battery_button", 1)) {
            case 0:
                battery_button.setChecked(false);
                break;
            case 1:
                battery_button.setChecked(true);
                break;
        }

        switch (readPrefs.getInt("phone_button", 0)) {
            case 0:
                phone_button.setChecked(false);
                break;
            case 1:
                phone_button.setChecked(true);
                break;
        }

        switch (readPrefs.getInt("camera_button", 0)) {
            case 0:
                camera_button.setChecked(false);
                break;
            case 1:
                camera_button.setChecked(true);
                break;
        }

        switch (readPrefs.getInt("timeFormat", 0)) {
            case 0:
                timeformat.setChecked(false);
                break;
            case 1:
                timeformat.setChecked(true);
                break;
        }

        switch (readPrefs.getInt("volume_button", 0)) {
            case 0:
                volume_button.setChecked(false);
                break;
            case 1:
                volume_button.setChecked(true);
                break;
        }

        // After the API check above, this reads 0 on devices below API 20, so the switch is
        // restored unchecked there.
        int proximity = readPrefs.getInt("proximity", 0);

        switch (proximity) {
            case 0:
                check_proximity.setChecked(false);
                break;
            case 1:
                check_proximity.setChecked(true);
                break;
        }

        int autoBrightnessInt = readPrefs.getInt("autoBrightness", 0);

        // The save listener is attached whatever the stored mode, so the bar works once auto
        // brightness is switched off.
        switch (autoBrightnessInt) {
            case 0:
                autoBrightness.setChecked(false);
                break;
            case 1:
                autoBrightness.setChecked(true);
                // Disabling the bar here as well as in the listener covers the case where the
                // switch is already checked in the layout. In that case setChecked(true) changes
                // nothing and the listener does not run.
                brightnessBar.setEnabled(false);
                break;
        }

        // Moving the bar only updates the label. The value is saved once the touch ends, so
        // intermediate positions are never stored.
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds a percent sign. The initial label set below shows the bare number until a
                // progress change runs this callback.
                brightnessValue.setText(String.valueOf(progress) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // commit writes synchronously, unlike the apply calls in the switch listeners. The
                // bar's progress is stored as brightness and read back on the next onCreate with a
                // default of 20.
                int pos = seekBar.getProgress();
                editor.remove("brightness");
                editor.commit();
                editor.putInt("brightness", pos);
                editor.commit();
            }
        });

        int headsetbtnInt = readPrefs.getInt("headsetbtn",
            0); //0 is off and 1 is for on

        switch (headsetbtnInt) {
            case 0:
                headsetbtn.setChecked(false);
                break;
            case 1:
                headsetbtn.setChecked(true);
                break;
        }

        int chargingbtn = readPrefs.getInt("chargingbtn", 0); //0 is off and 1 is for on

        switch (chargingbtn) {
            case 0:
                charging_button.setChecked(false);
                break;
            case 1:
                charging_button.setChecked(true);
                break;
        }

        // Assigned only now, after the seek bar listener exists but before setProgress, which can
        // call onProgressChanged and so needs this view.
        brightnessValue = findViewById(R.id.brightnessValue);
        // With nothing stored, both calls use 20: the bar moves to 20 and the label reads 20, or
        // 20% if setProgress changed the progress and ran onProgressChanged.
        brightnessValue.setText(String.valueOf(readPrefs.getInt("brightness", 20)));
        brightnessBar.setProgress(readPrefs.getInt("brightness", 20));

        // The three navigation buttons only start other activities and pass no extras. Their
        // enabled state comes from the pro check above.
        themeActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, ThemeActivity.class);
                startActivity(intent);
            }
        });
        wallpaperActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, Wallpapertheme.class);
                startActivity(intent);
            }
        });


        batteryActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(SettingsActivity.this, PowerView.class);
                startActivity(intent1);
            }
        });

        // Chains two dialogs. Confirming the start time saves it and only then opens the stop
        // picker, so cancelling the second dialog keeps a new start time with the old stop time
        // and leaves the label unchanged.
        applyTImer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //ask for the start time first, then for the stop time
                TimePickerDialog startTimePicker = new TimePickerDialog(SettingsActivity.this,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour,
                            int selectedMinute) {
                            // From API 23 the hour and minute are read from the picker with
                            // getHour and getMinute, while older releases use the callback
                            // arguments. Both give 0 to 23 and 0 to 59, because the dialog is
                            // built in 24-hour mode.
                            int startHour = selectedHour;
                            int startMinute = selectedMinute;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                startHour = timePicker.getHour();
                                startMinute = timePicker.getMinute();
                            }
                            // These locals shadow the field prefs and the shared editor but open
                            // the same preferences file. commit makes the write synchronous.
                            Context context = getApplicationContext();
                            SharedPreferences prefs =
                                context.getSharedPreferences("talsaraPrefName",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove("startTime");
                            editor.commit();
                            // Zero-pads each part to two digits, so hour 7 and minute 5 become
                            // 07:05, while 23 and 45 stay 23:45. This HH:mm string is what the
                            // label shows.
                            String startTime =
                                String.format("%02d", startHour) + ":" + String.format("%02d",
                                    startMinute);
                            editor.putString("startTime", startTime);
                            editor.commit();

                            //close time is stop
                            TimePickerDialog stopTimePicker = new TimePickerDialog(SettingsActivity.this,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int selectedHour,
                                        int selectedMinute) {

                                        int stopHour = selectedHour;
                                        int stopMinute = selectedMinute;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            stopHour = timePicker.getHour();
                                            stopMinute = timePicker.getMinute();
                                        }
                                        Context context = getApplicationContext();
                                        SharedPreferences readPrefs =
                                            context.getSharedPreferences("talsaraPrefName",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = readPrefs.edit();
                                        editor.remove("stopTime");
                                        editor.commit();
                                        // Formatted the same way as the start time, so 0 and 0
                                        // become 00:00.
                                        String stopTime =
                                            String.format("%02d", stopHour) + ":" + String.format("%02d",
                                                stopMinute);
                                        editor.putString("stopTime", stopTime);
                                        editor.commit();
                                        // Rebuilds the label from both stored strings. A missing
                                        // key falls back to 00:00 here, rather than the notSet
                                        // text used in onCreate, but the start time was committed
                                        // just before this point.
                                        final AppCompatTextView text = findViewById(R.id.currentTimerSetting);
                                        text.setText(getResources().getString(R.string.startTime) + readPrefs
                                            .getString("startTime", "00:00") + "\n" + getResources()
                                            .getString(R.string.stopTime) + readPrefs
                                            .getString("stopTime", "00:00"));
                                    }
                                }, 11, 12, true);
                            stopTimePicker.show();
                        }
                    }, 11, 12, true);

                // Both pickers open at 11:12 in 24-hour mode, whatever times are already stored.
                startTimePicker.show();
            }
        });
    }

    /**
     * Runs on every destroy, including when onBackPressed finishes the activity. The restart
     * depends only on whether AlwaysOnProximity appears among the running services that
     * getRunningServices reports.
     */
    @Override
    public void onDestroy() {
        Context context = getApplicationContext();
        final SharedPreferences readPrefs =
            context.getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);

        super.onDestroy();
        ActivityManager manager =
            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many entries as the call will return. The loop stops at
        // the first service whose class name matches, restarts one service, and breaks. With no
        // match it does nothing.
        for (ActivityManager.RunningServiceInfo service : manager
            .getRunningServices(Integer.MAX_VALUE)) {
            if ("in.talsara.alwaysonamoled.AlwaysOnProximity"
                .equals(service.service.getClassName())) {
                /**If AlwaysOnProximity is running then restart the always-on service so it reloads the settings**/
                int usetimer = readPrefs.getInt("useTimer", 0);
                // useTimer 0 restarts AlwaysService and 1 restarts AlwaysOnTImer. Any other stored
                // value matches no case and restarts neither.
                switch (usetimer) {
                    case 0:
                        // Stopping before starting means a running, unbound service is created
                        // anew instead of only receiving another start command on the existing
                        // instance.
                        stopService(new Intent(SettingsActivity.this, AlwaysService.class));
                        Intent alwaysOnServiceIntent = new Intent(SettingsActivity.this, AlwaysService.class);
                        startService(alwaysOnServiceIntent);
                        break;
                    case 1:
                        stopService(new Intent(SettingsActivity.this, AlwaysOnTImer.class));
                        Intent alwaysOnTimer = new Intent(SettingsActivity.this, AlwaysOnTImer.class);
                        startService(alwaysOnTimer);
                        break;
                }
                break;
            }
        }
        // Runs after the service check. The null test covers a destroy before onCreate assigned
        // the helper.
        if (billingHelper != null) {
            billingHelper.l();
        }
    }

    /**
     * a, b and c have empty bodies, so those callbacks change nothing on this screen.
     */
    @Override
    public void a() {

    }

    @Override
    public void b(int errorCode, Throwable error) {

    }

    @Override
    public void c() {

    }

    /**
     * Shows a thank-you snackbar on the root view and sets RESULT_OK for whichever activity
     * started this one for a result. The disabled controls stay disabled until onCreate runs again
     * and AppController.isProVersion() returns true.
     */
    @Override
    public void d(String productId, g_2 details) {
        Snackbar.make(getWindow().getDecorView().getRootView(), "Thank You", Snackbar.LENGTH_LONG).show();
        setResult(RESULT_OK);
    }

    /**
     * Reads themechange again and calls setTheme, then leaves this screen by starting MainActivity
     * instead of returning to the previous activity.
     */
    @Override
    public void onBackPressed() {
        prefs = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        int themechange = prefs.getInt("themechange", 2);
        if (themechange == 1) {
            setTheme(R.style.AppThemeParentDark);
        } else if (themechange == 2) {
            setTheme(R.style.AppThemeParent);
        }

        // CLEAR_TASK together with NEW_TASK removes every activity in the task and starts a new
        // MainActivity as its root, so back from MainActivity does not return here.
        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // finish runs before startActivity, and super.onBackPressed then finishes this activity as
        // well. The settings were already written by the listeners, so nothing is saved at this
        // point.
        finish();
        startActivity(intent);
        super.onBackPressed();
    }

}
