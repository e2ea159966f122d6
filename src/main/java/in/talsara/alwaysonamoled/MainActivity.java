/*
 * Builds the home screen: applies the chosen theme, starts MainService and a DateTimeUpdateThread,
 * and wires a switch that starts or stops one of the always-on services, plus buttons to settings
 * and about. The switch's state comes from AppController.active, which those services set. Its
 * service class comes from "useTimer", read at each toggle. onDestroy interrupts the thread
 * started in onCreate.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.overlay.DateTimeUpdateThread;

/**
 * The app's start: the date and time, a switch for the always-on service, and the way to the
 * settings and about screens. It starts MainService, which runs the charging and headset pop-ups.
 */
public class MainActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    public DateTimeUpdateThread dateTimeUpdateThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        int themechange = prefs.getInt("themechange", 2);
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; themechange values other than 1 and 2 leave the theme untouched.
        if (themechange == 1) {
            setTheme(R.style.AppThemeParentDark);
        } else if (themechange == 2) {
            setTheme(R.style.AppThemeParent);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs on every creation; starting a service that already runs only delivers another start
        // command to it.
        startService(new Intent(this, MainService.class));

        dateTimeUpdateThread = new DateTimeUpdateThread(this);
        dateTimeUpdateThread.start();

        SwitchCompat serviceSwitch = findViewById(R.id.serviceSwitch);
        // Set before the listener is attached, so showing the current state starts and stops
        // nothing.
        serviceSwitch.setChecked(AppController.isActive());
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 0: AlwaysService, 1: AlwaysOnTImer; any other value starts and stops nothing.
                Intent service;
                switch (prefs.getInt("useTimer", 0)) {
                    case 0:
                        service = new Intent(MainActivity.this, AlwaysService.class);
                        break;
                    case 1:
                        service = new Intent(MainActivity.this, AlwaysOnTImer.class);
                        break;
                    default:
                        return;
                }
                if (isChecked) {
                    startService(service);
                } else {
                    stopService(service);
                }
            }
        });

        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
        findViewById(R.id.aboutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DefaultDarkAboutActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dateTimeUpdateThread.interrupt();
    }
}
