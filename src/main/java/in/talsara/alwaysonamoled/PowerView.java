/*
 * Runs a full-screen, keep-awake battery screen that shows over the lock screen and closes on a
 * double tap. After the battery view's first layout, it registers a receiver for battery-changed
 * broadcasts. Each broadcast is reduced to a charge code and level in the shared batteryState pair
 * and handed to updateBattery. updateBattery writes straight into the view's public fields: fill
 * height, percent text, body and text colors, and which of the wave, bubble and low-power
 * animators run. onDestroy unregisters the receiver.
 */
package in.talsara.alwaysonamoled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.overlay.Point2;

public class PowerView extends AppCompatActivity {
    /**
     * Found in onCreate. updateBattery reads and writes its fields directly, so it must be set
     * before the first broadcast arrives, and registering only after layout ensures that.
     */
    public BatteryView batteryView;

    /**
     * One mutable pair reused for every broadcast. first holds the charge code: 1 for charging or
     * full, 2 for discharging, and the raw status for anything else. second holds the raw
     * EXTRA_LEVEL value.
     */
    public Point2 batteryState = new Point2();
    public final BroadcastReceiver batteryReceiver  = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Missing extras read as 0. A status of 0 matches none of the branches below and
                // is passed on as is.
                batteryState.first = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                batteryState.second = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                // Charging and full both map to code 1, and discharging maps to 2. Other statuses
                // keep their raw BatteryManager value, and updateBattery takes its not-charging
                // path for any code other than 1.
                if(batteryState.first == BatteryManager.BATTERY_STATUS_CHARGING)
                {
                    batteryState.first = 1;
                    PowerView.this.updateBattery(batteryState);
                }else if(batteryState.first == BatteryManager.BATTERY_STATUS_DISCHARGING)
                {
                    batteryState.first = 2;
                    PowerView.this.updateBattery(batteryState);
                }else if(batteryState.first == BatteryManager.BATTERY_STATUS_FULL)
                {
                    batteryState.first = 1;
                    PowerView.this.updateBattery(batteryState);
                }
            }

            // Runs for every broadcast. For the three mapped statuses it repeats the call just
            // made and returns at once, because state and level already match the view. For other
            // statuses it is the only update.
            PowerView.this.updateBattery(batteryState);
        }
    };

    // Pushes the new charge state and level to the battery view and updates its animations and colors
    public void updateBattery(Point2 pBatteryState) {
        BatteryView view = batteryView;
        int state = pBatteryState.first;
        int power = pBatteryState.second;
        // Skips all work when neither the charge code nor the level changed, so repeated
        // broadcasts with the same values leave the animators alone.
        if (state == view.chargeState && power == view.power) {
            return;
        }
        view.chargeState = state;
        view.power = power;

        //Top edge of the battery body
        float bodyTop = view.viewHeight / 2 - view.getPaddingTop() - (view.bodyHalfHeight + view.borderWidth);
        int centerY = view.viewHeight / 2;
        view.getPaddingBottom();
        int bodyHeight = view.bodyHalfHeight * 2;
        float emptyHeight;
        if (view.power <= 70) {
            // The empty part of the body scales with the missing charge. With maxPower 100 and
            // bodyHeight 200, level 40 gives (100 - 40) * 200 / 100 = 120.
            emptyHeight = (view.maxPower - view.power) * bodyHeight / view.maxPower;
        } else {
            // Above 70 the empty height stays at the 70 value, 30 * 200 / 100 = 60 in the same
            // example, so the drawn liquid stops rising past 70.
            emptyHeight = (view.maxPower - 70) * bodyHeight / view.maxPower;
        }
        view.waterTop = emptyHeight;
        // Liquid surface y: the body top, plus its border, plus the empty height.
        view.waterTop = bodyTop + view.borderWidth + emptyHeight;
        view.powerText = view.power + "%";

        // Code 1 (charging or full). The low-power state and its animation are cleared first so
        // the charging look takes over.
        if (view.chargeState == 1) {
            view.lowPower = false;
            if (view.lowPowerAnimator != null && view.lowPowerAnimator.isRunning()) {
                view.lowPowerAnimator.end();
            }
            if (view.power < view.maxPower) {
                view.isFull = false;
                view.currentColor = view.chargingColor;
                // Wave and bubble animators start only when not running and not already flagged as
                // started, so repeated updates while charging do not restart them.
                if (view.waveAnimator != null && !view.waveAnimator.isRunning() && !view.waveStarted) {
                    view.waveAnimator.start();
                }
                if (view.bubbleAnimator != null && !view.bubbleAnimator.isRunning() && !view.bubbleStarted) {
                    view.bubbleAnimator.start();
                }
                // Red text is set here only while charging. When discharging, levels under 20 keep
                // whatever text color was set before.
                if (view.power < 20) {
                    view.powerColor = Color.RED;
                    view.powerPaint.setColor(view.powerColor);
                }
            } else {
                // At maxPower or above: full color, the wave is rewound to its start position and
                // all four animators are ended. The started flags are cleared so a later charging
                // update can start them again.
                view.isFull = true;
                view.currentColor = view.fullColor;
                view.waveOffset = 0.0F;
                // The wave starts one wave width beyond waveCount waves to the left. For example,
                // waveCount 2 and waveWidth 50 give -150.
                view.waveStartX = -(view.waveCount * view.waveWidth + view.waveWidth);
                if (view.waveAnimator != null && view.waveAnimator.isRunning()) {
                    view.waveAnimator.end();
                }
                if (view.bubbleAnimator != null && view.bubbleAnimator.isRunning()) {
                    view.bubbleAnimator.end();
                }
                if (view.waveEndAnimator != null && view.waveEndAnimator.isRunning()) {
                    view.waveEndAnimator.end();
                }
                if (view.bubbleEndAnimator != null && view.bubbleEndAnimator.isRunning()) {
                    view.bubbleEndAnimator.end();
                }
                view.waveStarted = false;
                view.bubbleStarted = false;
            }
        } else {
            // Any code other than 1 gets the same wave reset and animator shutdown as the full
            // case, so the charging effects stop once power is removed.
            view.waveOffset = 0.0F;
            view.waveStartX = -(view.waveCount * view.waveWidth + view.waveWidth);
            view.isFull = false;
            view.waveStarted = false;
            view.bubbleStarted = false;
            if (view.waveAnimator != null && view.waveAnimator.isRunning()) {
                view.waveAnimator.end();
            }
            if (view.bubbleAnimator != null && view.bubbleAnimator.isRunning()) {
                view.bubbleAnimator.end();
            }
            if (view.waveEndAnimator != null && view.waveEndAnimator.isRunning()) {
                view.waveEndAnimator.end();
            }
            if (view.bubbleEndAnimator != null && view.bubbleEndAnimator.isRunning()) {
                view.bubbleEndAnimator.end();
            }
            // The low-power threshold is a share of maxPower. With maxPower 100 and lowPowerRatio
            // 0.2, levels of 20 and below use lowColor and start the low-power animator.
            if (view.power <= view.maxPower * view.lowPowerRatio) {
                view.currentColor = view.lowColor;
                view.lowPower = true;
                if (view.lowPowerAnimator != null && !view.lowPowerAnimator.isRunning()) {
                    view.lowPowerAnimator.start();
                }
            } else {
                view.currentColor = view.normalColor;
                view.lowPower = false;
                if (view.lowPowerAnimator != null && view.lowPowerAnimator.isRunning()) {
                    view.lowPowerAnimator.end();
                }
                // This is the only place in the method that asks the view to redraw.
                view.invalidate();
            }
        }

        // Text color bands: 21 to 49 blue, 51 to 74 yellow, and 76 up to maxPower - 1 green.
        // Levels of exactly 20, 50 and 75, and levels at or above maxPower, keep the color already
        // set.
        if (view.power > 20 && view.power < 50) {
            view.powerColor = Color.parseColor("#4885ed");
            view.powerPaint.setColor(view.powerColor);
        }
        if (view.power > 50 && view.power < 75) {
            view.powerColor = Color.parseColor("#FFEB3B");
            view.powerPaint.setColor(view.powerColor);
        }
        // This return guards the green band. With maxPower 100, level 80 turns green, while 75 and
        // 100 return here unchanged.
        if (view.power <= 75 || view.power >= view.maxPower) {
            return;
        }
        view.powerColor = Color.parseColor("#58d037");
        view.powerPaint.setColor(view.powerColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_powerview);

        //Get reference to battery view
        batteryView = findViewById(R.id.batteryView);
        // Receiver registration waits for the first global layout. The initial update, which the
        // sticky battery-changed broadcast delivers straight after registering, then runs on a
        // laid-out view.
        batteryView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // Removed at once so the receiver is registered a single time, even though
                        // layout passes repeat.
                        batteryView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        //Register for battery changes
                        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    }
                });

        // Wakes the screen and keeps it on, shows the activity above the lock screen, dismisses
        // the keyguard and hides the status bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        final Window window = getWindow();

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(windowParams);

        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        // This work only for android 4.4+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Replaces the flags set just above with the sticky immersive set, which also hides
            // the navigation bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // When the status bar comes back, for example after the user swipes it
                            // in, the immersive flags are set again so the screen returns to full
                            // screen.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView
                                        .setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        );
                                decorView.isAttachedToWindow();
                            }
                        }
                    });
        }


        findViewById(R.id.content).setOnTouchListener(new View.OnTouchListener() {

            // A double tap closes the activity; other gestures do nothing.
            public final GestureDetector gestureDetector = new GestureDetector(PowerView.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    finish();
                    return super.onDoubleTap(e);
                }

            });


            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Every event goes to the detector, which needs the full down and up sequence to
                // see a double tap. Returning true on the down event keeps the following events
                // coming to this listener.
                gestureDetector.onTouchEvent(motionEvent);
                v.performClick();
                // We don't use this Event, so We returns true
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made during the first layout pass, which has not happened
        // if the screen closes before it is laid out.
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is ignored here.
            unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {}
    }
}
