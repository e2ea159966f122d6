/*
 * Robolectric tests of the always-on screen, opened as on a device: open() writes int preferences,
 * starts AlwaysService, sends screen-off and builds the activity that the service started. The
 * tests then drive the screen through broadcasts, touches, key events and the main looper's clock.
 * They check views, started activities and stopped services. setUp resets the static notification
 * map and the sticky battery reading, and tearDown closes the service and the screen.
 * AppController.active and the default time zone are set only by the tests that need them.
 */
package in.talsara.alwaysonamoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.overlay.NotificationRegistry;
import app.overlay.NumberWords;

@RunWith(RobolectricTestRunner.class)
public class AlwaysOnScreenTest {

    private Application app;
    private SharedPreferences prefs;
    /**
     * Both stay null until open() or a test sets them; tearDown checks them before use.
     */
    private ServiceController<AlwaysService> alwaysService;
    private ActivityController<AlwaysOnservice> controller;
    private AlwaysOnservice screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("talsaraPrefName", 0);
        // The map is static, so entries from an earlier test would otherwise show on this test's
        // screen.
        NotificationRegistry.notifications.clear();
        // The default reading of 80% discharging is the "80%" that
        // faceShowsTimeDateBatteryAndWallpaper expects.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @After
    public void tearDown() {
        if (alwaysService != null) {
            alwaysService.destroy();
            alwaysService = null;
        }
        // A screen already finishing was closed by the code under test; only a screen still open
        // is taken through pause, stop and destroy.
        if (controller != null && !screen.isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    private void battery(int level, int status) {
        // Sticky, so a receiver registered later still gets the latest reading at once, and each
        // call replaces the one before; a scale of 100 makes the level a percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /** Opens the screen as Android does: the always-on service starts it when the screen turns off. */
    private AlwaysOnservice open(Object... keysAndValues) {
        SharedPreferences.Editor editor = prefs.edit();
        // Arguments alternate a String key and an Integer value, e.g. ("setting", 6, "wallpaper",
        // 2); an odd count or a non-Integer value throws. Keys written earlier in the same test
        // stay set.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
        }
        // commit writes synchronously, so the screen built below reads the new values.
        editor.commit();
        // Closes the previous screen and service first, so each call leaves exactly one of each.
        tearDown();
        alwaysService = Robolectric.buildService(AlwaysService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the receiver, which records the started activity instead of launching it.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlwaysOnservice.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; the idle after it runs what
        // those steps posted.
        controller = Robolectric.buildActivity(AlwaysOnservice.class, intent).setup();
        screen = controller.get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private TextView text(int id) {
        return screen.findViewById(id);
    }

    /** Robolectric keeps the window hidden, so no TextClock runs: tell the clock, as Android does, that it shows. */
    private void assertTimeShows() {
        text(R.id.time).onVisibilityAggregated(true);
        // One or two hour digits allow twelve-hour time without a leading zero; anything may
        // follow the minutes.
        assertTrue(text(R.id.time).getText().toString().matches("\\d{1,2}:\\d\\d.*"));
    }

    private static void touch(View view, int action, long downTime, long time) {
        // At (10, 10) in view coordinates, with no modifier keys.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void doubleTap(View view) {
        // Two 50 ms taps whose downs are 150 ms apart, inside the platform's default double-tap
        // timeout of 300 ms.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t);
        touch(view, MotionEvent.ACTION_UP, t, t + 50);
        touch(view, MotionEvent.ACTION_DOWN, t + 150, t + 150);
        touch(view, MotionEvent.ACTION_UP, t + 150, t + 200);
        ShadowLooper.idleMainLooper();
    }

    private void assertClosed() {
        assertTrue(screen.isFinishing());
        // Closing the screen also stops AlwaysOnProximity, the next service recorded as stopped.
        assertEquals(AlwaysOnProximity.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void faceShowsTimeDateBatteryAndWallpaper() {
        open("setting", 6, "wallpaper", 2);
        // Three seconds on the looper's clock let the screen's timed updates run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Face 6 writes hours and minutes on two lines, two digits each.
        assertTrue(text(R.id.time).getText().toString().matches("\\d\\d\n\\d\\d"));
        assertTrue(text(R.id.date).getText().toString().matches("\\d\\d/\\d\\d \\d\\d \\S+ "));
        assertEquals(View.VISIBLE, text(R.id.date).getVisibility());
        assertEquals("80%", text(R.id.battery).getText().toString());
        ImageView wallpaper = screen.findViewById(R.id.wallpaper);
        assertEquals(View.VISIBLE, wallpaper.getVisibility());
        assertEquals(R.drawable.wallpaper_02, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void facesShowTheirOwnClocks() {
        // Each open replaces the previous screen: 16 gives a TextClock, 3 a calendar starting on
        // the first of this month, 7 spoken time, 13 the circle clock, 17 MiClockView and 18 a
        // clock in the time view.
        open("setting", 16);
        TextClock textClock = screen.findViewById(R.id.texttime1);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), textClock.dayView.getText().toString());

        open("setting", 3);
        CalendarView calendar = screen.findViewById(R.id.aopCalendar);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(calendar.getMinDate());
        assertEquals(1, first.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), first.get(Calendar.MONTH));

        open("setting", 7);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(R.id.time).getText().toString().matches("It's \\w+ .* in the (Morning|Afternoon)"));

        open("setting", 13);
        // ticking shows that startClockAnimation ran.
        assertTrue(((CircleClockView) screen.findViewById(R.id.time1)).ticking);

        open("setting", 17);
        assertNotNull(screen.findViewById(R.id.miclock));

        open("setting", 18);
        assertTimeShows();
    }

    @Test
    public void miClockTiltsTowardTheFingerAndSpringsBack() {
        open("setting", 17);
        MiClockView miClock = screen.findViewById(R.id.miclock);
        long t = SystemClock.uptimeMillis();
        touch(miClock, MotionEvent.ACTION_DOWN, t, t);
        // (10, 10) is off centre whatever the view's size, so both rotations and the shift are
        // nonzero.
        assertTrue(miClock.cameraRotateX != 0 && miClock.cameraRotateY != 0 && miClock.canvasTranslateX != 0);
        touch(miClock, MotionEvent.ACTION_UP, t, t + 50);
        // Two seconds is past the 1000 ms spring-back, so the values end at 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, miClock.cameraRotateX, 0.001f);
        assertEquals(0, miClock.canvasTranslateY, 0.001f);
    }

    @Test
    public void coveredProximitySensorClosesTheScreen() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A sensor with range 5, added before the proximity service is created so that the service
        // finds it.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        // Opening with "proximity" 1 records AlwaysOnProximity as started; Robolectric does not
        // run started services, so the test builds the service from that intent.
        open("proximity", 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlwaysOnProximity.class.getName(), started.getComponent().getClassName());
        AlwaysOnProximity service = Robolectric.buildService(AlwaysOnProximity.class, started).create().get();

        // 5 is not below the range of 5, so the sensor counts as uncovered and the screen stays.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        // 0 is below the range: the service sends "exit" and the screen closes.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        ShadowLooper.idleMainLooper();
        assertClosed();

        // The instance built here stops only through its own "close_aop" receiver, which stopSelf
        // records.
        app.sendBroadcast(new Intent("close_aop"));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void face8HandsOverToEdgeAndCloses() {
        open("setting", 8);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Face 8 starts Edge within a second and finishes itself.
        assertEquals(Edge.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void doubleTapOnKnockCloses() {
        open("dt2w", 1);
        // The taps go to the knock view, which closes the screen only when "dt2w" is 1.
        doubleTap(screen.findViewById(R.id.knock));
        assertClosed();
    }

    @Test
    public void doubleTapIsIgnoredWhenTurnedOff() {
        open("dt2w", 0);
        doubleTap(screen.findViewById(R.id.knock));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void longPressOnHomeButtonCloses() {
        open("home_button", 1);
        View home = screen.findViewById(R.id.home_button);
        assertEquals(View.VISIBLE, home.getVisibility());
        long t = SystemClock.uptimeMillis();
        touch(home, MotionEvent.ACTION_DOWN, t, t);
        // A down with no up, then one second: longer than the platform's long-press timeout.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertClosed();
    }

    @Test
    public void phoneAndCameraButtonsOpenContactsAndCamera() {
        open("phone_button", 1, "camera_button", 1);
        // Clears the starts recorded while opening, so the checks below see only the buttons'
        // starts.
        shadowOf(app).clearNextStartedActivities();
        long t = SystemClock.uptimeMillis();
        View phone = screen.findViewById(R.id.phone_button);
        touch(phone, MotionEvent.ACTION_DOWN, t, t);
        touch(phone, MotionEvent.ACTION_UP, t, t + 50);
        // The phone button opens the contacts app; the camera button below opens the still-image
        // camera.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_CONTACTS));
        View camera = screen.findViewById(R.id.camera_button);
        touch(camera, MotionEvent.ACTION_DOWN, t + 100, t + 100);
        touch(camera, MotionEvent.ACTION_UP, t + 100, t + 150);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void buttonsTurnedOffAreHidden() {
        open("phone_button", 1, "camera_button", 1, "home_button", 1, "date_button", 1, "battery_button", 1);
        // Turned off while the screen is paused, then shown again.
        controller.pause();
        prefs.edit().putInt("phone_button", 0).putInt("camera_button", 0).putInt("home_button", 0)
                .putInt("date_button", 0).putInt("battery_button", 0).commit();
        // resume rereads the preferences: the three buttons become INVISIBLE and keep their space,
        // while date and battery become GONE.
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.phone_button).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.camera_button).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.home_button).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.date).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.battery).getVisibility());
    }

    @Test
    public void notificationFillsTheMessageBoxAndItsTapSendsTheIntent() {
        NotificationListener.NotificationItem item = new NotificationListener.NotificationItem();
        item.title = "Anna";
        item.text = "See you at six";
        item.appName = "Messages";
        item.icon = new ColorDrawable(0xFF00FF00);
        item.contentIntent = PendingIntent.getActivity(app, 0, new Intent(app, SettingsActivity.class), PendingIntent.FLAG_IMMUTABLE);
        item.active = true;
        // Put before open, so the screen finds the notification already posted.
        NotificationRegistry.notifications.put("key", item);
        open();
        shadowOf(app).clearNextStartedActivities();

        // Three updates for one notification must still give one entry in the box, not three.
        for (int i = 0; i < 3; i++) {
            app.sendBroadcast(new Intent("new_notification"));
            ShadowLooper.idleMainLooper();
        }

        View box = screen.findViewById(R.id.notifications_box);
        assertEquals(1, ((MessageBox) box).getChildCount());
        // The hidden window is not laid out: lay it out at the display size, with the clock
        // moved up as far as burn-in protection moves it.
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        ((FrameLayout.LayoutParams) screen.findViewById(R.id.clock).getLayoutParams()).bottomMargin = display.heightPixels / 4;
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        int[] boxAt = new int[2];
        int[] timeAt = new int[2];
        box.getLocationInWindow(boxAt);
        screen.findViewById(R.id.time).getLocationInWindow(timeAt);
        // The box's bottom edge must sit at or above the top of the time, even with the clock
        // raised by a quarter of the screen.
        assertTrue(boxAt[1] + box.getHeight() <= timeAt[1]);

        // The icon row is animated and holds one tinted icon, half-transparent white over its own
        // pixels.
        assertNotNull(screen.findViewById(R.id.icons_wrapper).getAnimation());
        IconsWrapper icons = screen.findViewById(R.id.icons_wrapper);
        assertEquals(1, icons.getChildCount());
        assertEquals(new PorterDuffColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP), ((ImageView) icons.getChildAt(0)).getColorFilter());
        assertEquals("Anna", text(R.id.message_box_title).getText().toString());
        assertEquals("See you at six", text(R.id.message_box_message).getText().toString());
        assertEquals("Messages", text(R.id.message_app_name).getText().toString());
        // Tapping the box sends the item's contentIntent, which opens SettingsActivity.
        screen.findViewById(R.id.message_box).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationRemovedBeforeItsTaskRunsLeavesTheBoxEmpty() {
        NotificationListener.NotificationItem item = new NotificationListener.NotificationItem();
        item.title = "Anna";
        item.icon = new ColorDrawable(0xFF00FF00);
        item.active = true;
        NotificationRegistry.notifications.put("key", item);
        open();
        // Called directly so that the screen's update is only queued; the item is removed before
        // the looper runs it, so the queued update finds nothing and leaves the title empty.
        screen.broadcastReceiver.onReceive(app, new Intent("new_notification"));
        NotificationRegistry.notifications.remove("key");
        ShadowLooper.idleMainLooper();
        assertEquals("", text(R.id.message_box_title).getText().toString());
    }

    @Test
    public void idleScreenTakesNoNotifications() {
        // The flag is static and may still be true; false makes this screen, built without the
        // service, the idle one.
        AppController.active = false;
        NotificationListener.NotificationItem item = new NotificationListener.NotificationItem();
        item.title = "Anna";
        item.icon = new ColorDrawable(0xFF00FF00);
        item.active = true;
        NotificationRegistry.notifications.put("key", item);
        prefs.edit().putInt("setting", 6).commit();
        // Built directly rather than through open, so no AlwaysService is running.
        screen = Robolectric.buildActivity(AlwaysOnservice.class).setup().get();
        app.sendBroadcast(new Intent("new_notification"));
        ShadowLooper.idleMainLooper();
        // The idle screen has no message box view at all.
        assertNull(screen.findViewById(R.id.message_box));
        // An idle screen still closes on "exit".
        app.sendBroadcast(new Intent("exit"));
        ShadowLooper.idleMainLooper();
        assertClosed();
    }

    @Test
    public void idleScreenShowsTheTriangleFace() {
        AppController.active = false;
        prefs.edit().putInt("setting", 21).commit();
        screen = Robolectric.buildActivity(AlwaysOnservice.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // clocks ends up equal to the stored "setting" value of 21.
        assertEquals(21, screen.clocks);
        assertTimeShows();
    }

    @Test
    public void trackNameShows() {
        open();
        // The extra is shown as sent, under the same "track" key that NotificationListener uses.
        app.sendBroadcast(new Intent("NEW_MUSIC").putExtra("track", "Blue in Green"));
        ShadowLooper.idleMainLooper();
        assertEquals("Blue in Green", text(R.id.song_name_tv).getText().toString());
    }

    @Test
    public void burnInProtectionMovesTheClockOnlyWhenOn() {
        open("burninprotectionbtn", 0);
        View clock = screen.findViewById(R.id.clock);
        // This baseline from the first screen is also compared against the second screen, so both
        // must start at this margin.
        int margin = ((FrameLayout.LayoutParams) clock.getLayoutParams()).bottomMargin;
        // 45 seconds with protection off: the margin must not change.
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertEquals(margin, ((FrameLayout.LayoutParams) clock.getLayoutParams()).bottomMargin);

        open("burninprotectionbtn", 1);
        clock = screen.findViewById(R.id.clock);
        boolean moved = false;
        // Polls in 15-second steps up to 45 seconds and stops at the first move.
        for (int i = 0; i < 3 && !moved; i++) {
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            moved = ((FrameLayout.LayoutParams) clock.getLayoutParams()).bottomMargin != margin;
        }
        assertTrue(moved);
    }

    @Test
    public void brightnessFollowsTheSettings() throws Exception {
        // Manual before opening, so the switch to automatic and back can be seen.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        open("autoBrightness", 1);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        controller.pause();
        // Pausing restores the mode that was set before the screen opened.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        open("autoBrightness", 0, "brightness", 35);
        // "brightness" 35 becomes the window brightness 35 / 100 = 0.35 when automatic brightness
        // is off.
        assertEquals(0.35f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void keysAreSwallowedOnlyWithVolumeButtonOn() {
        open("volume_button", 1);
        // With "volume_button" 1 the screen consumes volume and media keys; with 0 it returns
        // false for both.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));

        open("volume_button", 0);
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        // With "volume_button" 0 the play control shows the pause icon.
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) screen.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
    }

    /** Moves the default time zone so that it is now hour:30 there. */
    private static void localTime(int hour) {
        // Takes the target (hour:30) minus the current UTC minute of day, adds 2160 (1440 + 720),
        // takes the result mod 1440 and subtracts 720 to land in -720..719. E.g. UTC 10:00 (600)
        // and hour 13 give (810 - 600 + 2160) % 1440 - 720 = 210, i.e. GMT+3:30, where it is
        // 13:30. The half hour leaves up to 30 minutes before the hour changes.
        long minutes = (hour * 60 + 30 - TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) % 1440 + 2160) % 1440 - 720;
        // Writes the offset as GMT+h:mm or GMT-h:mm, e.g. 210 gives "GMT+3:30".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    @Test
    public void twelveHourTimeShowsAfternoonAndMidnightHoursFromOneToTwelve() {
        // Kept so finally can restore it, because TimeZone.setDefault changes the zone for the
        // whole JVM and so for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            localTime(13);
            // "timeFormat" 1 is twelve-hour time: at 13:30 face 1 shows "1:". At 0:30 faces 1 and
            // 3 show "12:" and face 6 shows "12" on its own line. Face 16 is opened without
            // "timeFormat" but keeps the 1 written earlier.
            open("setting", 1, "timeFormat", 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(text(R.id.time).getText().toString().startsWith("1:"));

            localTime(0);
            open("setting", 1, "timeFormat", 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(text(R.id.time).getText().toString().startsWith("12:"));
            open("setting", 3, "timeFormat", 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(text(R.id.time).getText().toString().startsWith("12:"));
            open("setting", 6, "timeFormat", 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(text(R.id.time).getText().toString().startsWith("12\n"));
            open("setting", 16);
            assertEquals("12", ((TextClock) screen.findViewById(R.id.texttime1)).hourView.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void batteryIconFollowsTheLevelBands() {
        // Level bands: 25% charging shows the 30% charging icon, 20% discharging the 20% icon, and
        // 95% the 90% icon.
        battery(25, BatteryManager.BATTERY_STATUS_CHARGING);
        open();
        ImageView icon = screen.findViewById(R.id.ic_battery);
        assertEquals(R.drawable.ic_battery_30_charging, shadowOf(icon.getDrawable()).getCreatedFromResId());
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Three seconds on the looper's clock pass before the new reading is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(R.drawable.ic_battery_20, shadowOf(icon.getDrawable()).getCreatedFromResId());
        battery(95, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("95%", text(R.id.battery).getText().toString());
        assertEquals(R.drawable.ic_battery_90, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timeInWords() {
        // Numbers become capitalised words, with a hyphen between tens and units.
        assertEquals("Fourteen", NumberWords.numberToWords(14));
        assertEquals("Thirteen", NumberWords.numberToWords(13));
        assertEquals("Twenty-One", NumberWords.numberToWords(21));
        Calendar now;
        String spoken;
        // Repeats until the minute read before getSpokenTime matches a minute read after it, so
        // the checks below describe the same minute as the spoken text.
        do {
            now = Calendar.getInstance();
            spoken = AlwaysOnservice.getSpokenTime();
        } while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
        int minute = now.get(Calendar.MINUTE);
        // " O'" appears exactly for minutes 1 to 9; the ending follows HOUR_OF_DAY, with hours
        // before 12 giving Morning and the rest Afternoon.
        assertEquals(minute > 0 && minute < 10, spoken.contains(" O'"));
        assertTrue(spoken.endsWith(now.get(Calendar.HOUR_OF_DAY) < 12 ? "in the Morning" : "in the Afternoon"));
        // The hour is spoken on a twelve-hour dial, with 0 read as Twelve.
        assertNotEquals(-1, spoken.indexOf("It's " + NumberWords.numberToWords(now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR)) + " "));
    }
}
