/*
 * Tests the battery screen by building PowerView and driving its BatteryView in one of two ways.
 * It either sends real sticky ACTION_BATTERY_CHANGED broadcasts through send, or calls
 * updateBattery directly with a Point2 of state and level through update. The tests then assert on
 * the view's fields. start pauses the Choreographer, and frames steps the main looper in 16 ms
 * frames, so animated values such as waveOffset and indicatorVisible can be sampled partway
 * through. Double tap to finish and the settings button that opens this screen are covered too.
 */
package in.talsara.alwaysonamoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.overlay.Point2;

@RunWith(RobolectricTestRunner.class)
public class PowerViewTest {

    private PowerView activity;
    private BatteryView view;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PowerView.class).setup().get();
        // Runs work the activity posted while starting before the view field is read.
        ShadowLooper.idleMainLooper();
        view = activity.batteryView;
        // Each frame then waits for the clock instead of the looper running a whole animation at once.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Steps the clock in 16 ms frames, rounding up, so frames(300) runs 19 steps, which is 304 ms.
     */
    private static void frames(int millis) {
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * The intent carries no scale, only status and level. Idling lets the registered receiver
     * handle it before the caller asserts.
     */
    private void send(int status, int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_LEVEL, level));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Skips the receiver. first holds the state in chargeState's own values, 1 after charging or
     * full and 2 after discharging, and second holds the level.
     */
    private void update(int state, int level) {
        Point2 point = new Point2();
        point.first = state;
        point.second = level;
        activity.updateBattery(point);
    }

    @Test
    public void chargingShowsLevelColourAndMovingWave() {
        send(BatteryManager.BATTERY_STATUS_CHARGING, 40);
        assertEquals("40%", view.powerText);
        assertEquals(view.chargingColor, view.currentColor);
        assertTrue(view.waveAnimator.isRunning());
        // About 300 ms of frames, so the running wave has moved waveOffset away from zero.
        frames(300);
        assertNotEquals(0f, view.waveOffset, 0f);
    }

    @Test
    public void fullStopsAndResetsWave() {
        send(BatteryManager.BATTERY_STATUS_CHARGING, 40);
        frames(300);
        send(BatteryManager.BATTERY_STATUS_FULL, 100);
        assertTrue(view.isFull);
        assertEquals(view.fullColor, view.currentColor);
        assertFalse(view.waveAnimator.isRunning());
        assertEquals(0f, view.waveOffset, 0f);
    }

    @Test
    public void lowPowerBlinksWhileDischargingAndStopsOnCharge() {
        send(BatteryManager.BATTERY_STATUS_DISCHARGING, 15);
        assertEquals(view.lowColor, view.currentColor);
        assertTrue(view.lowPowerAnimator.isRunning());
        // The samples fall at about 208, 720 and 1232 ms: visible, then hidden, then visible
        // again, each inside a different phase of the blink.
        frames(200);
        assertTrue(view.indicatorVisible);
        frames(500);
        assertFalse(view.indicatorVisible);
        frames(500);
        assertTrue(view.indicatorVisible);
        // Charging at the same low level must stop the blink and leave the indicator hidden,
        // whichever phase it was in.
        send(BatteryManager.BATTERY_STATUS_CHARGING, 15);
        assertFalse(view.lowPowerAnimator.isRunning());
        assertFalse(view.indicatorVisible);
    }

    @Test
    public void doubleTapOnContentFinishes() {
        View content = activity.findViewById(R.id.content);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        // Offsets in ms from t. times[i & 2] gives a down time of 0 to the first pair and 150 to
        // the second, so each UP carries the down time of its own tap. The second tap starts 100
        // ms after the first ends.
        long[] times = {0, 50, 150, 200};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(t + times[i & 2], t + times[i], actions[i], 10, 10, 0);
            content.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsBatteryButtonStartsPowerView() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.batteryActivity).performClick();
        // The shadow records the started intent instead of launching it. If nothing was started
        // this is null, and the next line throws.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(PowerView.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void statusTwoAndFiveChargeThreeDoesNot() {
        send(BatteryManager.BATTERY_STATUS_CHARGING, 40);
        assertEquals(1, view.chargeState);
        send(BatteryManager.BATTERY_STATUS_DISCHARGING, 41);
        assertEquals(2, view.chargeState);
        send(BatteryManager.BATTERY_STATUS_FULL, 42);
        assertEquals(1, view.chargeState);
    }

    @Test
    public void textColourBandsHaveExclusiveEdges() {
        int blue = Color.parseColor("#4885ed"), yellow = Color.parseColor("#FFEB3B"), green = Color.parseColor("#58d037");
        // Level and expected colour in state 2. The levels run 80, 50, 20, 30, 75, 60, 100, each
        // differing from the one before, so every update is applied. Each step checks both
        // powerColor and the paint.
        int[][] steps = {{80, green}, {50, green}, {20, green}, {30, blue}, {75, blue}, {60, yellow}, {100, yellow}};
        for (int[] step : steps) {
            update(2, step[0]);
            assertEquals("level " + step[0], step[1], view.powerColor);
            assertEquals(step[1], view.powerPaint.getColor());
        }
        // In state 1, level 19 gives red, which no state 2 step above produced.
        update(1, 19);
        assertEquals(Color.RED, view.powerColor);
    }

    @Test
    public void waterStopsRisingAtSeventyPercent() {
        // waterTop falls as the level rises, so at40 > at70, and at 90 it equals the value at 70.
        update(2, 40);
        float at40 = view.waterTop;
        update(2, 70);
        float at70 = view.waterTop;
        update(2, 90);
        assertTrue(at40 > at70);
        assertEquals(at70, view.waterTop, 0f);
    }

    @Test
    public void unchangedStateAndLevelDoNothing() {
        // The second broadcast repeats the status and level. The hand-set powerText and waterTop
        // surviving it show the update returned without recomputing.
        send(BatteryManager.BATTERY_STATUS_DISCHARGING, 60);
        view.powerText = "kept";
        view.waterTop = -1;
        send(BatteryManager.BATTERY_STATUS_DISCHARGING, 60);
        assertEquals("kept", view.powerText);
        assertEquals(-1f, view.waterTop, 0f);
    }
}
