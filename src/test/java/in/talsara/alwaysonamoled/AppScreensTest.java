/*
 * Drives the app's screens under Robolectric by building activities, clicking their views, and
 * reading back the "talsaraPrefName" preferences, started services and started activities. Each
 * test starts with an empty preferences file, AppController.active false and an empty
 * c_2.purchasedProducts, so stored values and purchase state never carry over between tests.
 * Adding PAID to that set must happen before an activity is built, because the enabled state of
 * the pro options is read at creation. Helpers wait on the live clock, search a view tree for a
 * text, and confirm time-picker dialogs.
 */
package in.talsara.alwaysonamoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import e.b.a.a.a.c_2;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Once this product id is in c_2.purchasedProducts, every view in PRO is enabled, as
     * proGateOpensOnlyForThePaidProduct checks; with the set empty they stay disabled.
     */
    private static final String PAID = "alwaysonamoled_paid";
    /**
     * Both gate tests loop over this one array and name a failing view by its resource entry name,
     * so a newly gated option only needs adding here.
     */
    private static final int[] PRO = {R.id.timeFormat, R.id.autoBrightness, R.id.homeButton, R.id.cameraButton,
            R.id.timer, R.id.check_proximity, R.id.brightnessBar, R.id.themeActivity, R.id.wallpaperActivity,
            R.id.batteryActivity, R.id.applyTimer};

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE; the screens' behaviour in these tests follows values
        // written to this file, so its name has to match the one they read.
        prefs = app.getSharedPreferences("talsaraPrefName", 0);
        // commit is synchronous, so the cleared file is in place before any activity in the test
        // is built.
        prefs.edit().clear().commit();
        AppController.active = false;
        c_2.purchasedProducts.clear();
    }

    @After
    public void tearDown() {
        c_2.purchasedProducts.clear();
    }

    /**
     * setup runs the lifecycle through create, start and resume; the controller is dropped, so
     * tests that later pause or destroy an activity call buildActivity themselves.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Makes up to six rounds of a 1.2 s real sleep plus one second of main-looper time and returns
     * the first text that differs from before; after about 7.2 s with no change it returns before
     * itself. Called with "" it returns the first shown time, and called with that time it should
     * return a later one, since each round covers more than a second.
     */
    private static String tick(MainActivity main, String before) throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            // The text is refreshed from dateTimeUpdateThread, a real thread, so wall time must
            // actually pass; idling then runs any main-looper work queued meanwhile.
            Thread.sleep(1200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            String now = ((TextView) main.findViewById(R.id.time)).getText().toString();
            if (!now.equals(before)) {
                return now;
            }
        }
        return before;
    }

    /**
     * Depth-first search that checks the view itself before its children in index order; it
     * returns null when nothing matches, so callers that click the result rely on the text being
     * present.
     */
    private static TextView text(View view, String wanted) {
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The latest dialog must be a TimePickerDialog or the cast fails; the positive button hands
     * hour (0-23) and minute to the screen, and idling runs whatever that click posted. Two calls
     * in a row fill start and then stop, because confirming the first picker makes the second one
     * the latest dialog.
     */
    private static void setTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mainShowsTickingClockSwitchesChosenServiceAndOpensScreens() throws Exception {
        prefs.edit().putInt("useTimer", 1).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // getNextStartedService removes the entry it returns, so each assertion consumes one start
        // and their order matters.
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        String first = tick(main, "");
        assertTrue(first, first.matches("Time: \\d\\d:\\d\\d:\\d\\d"));
        // Two successive reads must differ, which shows the clock keeps changing and was not just
        // set once.
        assertNotEquals(first, tick(main, first));
        assertTrue(((TextView) main.findViewById(R.id.date)).getText().toString().matches("Date: \\d\\d.+"));

        main.findViewById(R.id.serviceSwitch).performClick();
        assertEquals(AlwaysOnTImer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Switching useTimer to 0 before the second click sends the stop to AlwaysService, so the
        // switch picks its class from the preference at click time.
        prefs.edit().putInt("useTimer", 0).commit();
        main.findViewById(R.id.serviceSwitch).performClick();
        assertEquals(AlwaysService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        main.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.aboutButton).performClick();
        assertEquals(DefaultDarkAboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Destroying must end the clock thread; join waits at most 3 s, so a thread that keeps
        // running fails isAlive instead of hanging the test.
        controller.pause().stop().destroy();
        main.dateTimeUpdateThread.join(3000);
        assertFalse(main.dateTimeUpdateThread.isAlive());
    }

    @Test
    public void settingsStoreSwitchesAndTheBrightnessWhenADragEnds() {
        c_2.purchasedProducts.add(PAID);
        // Starting from 1, the first click must store 0.
        prefs.edit().putInt("autoBrightness", 1).commit();
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.autoBrightness).performClick();
        assertEquals(0, prefs.getInt("autoBrightness", -1));
        CompoundButton dt2w = settings.findViewById(R.id.dt2w);
        // dt2w starts unset and the first click stores 0, so an absent value is shown as checked;
        // the second click stores 1.
        dt2w.performClick();
        assertEquals(0, prefs.getInt("dt2w", -1));
        dt2w.performClick();
        assertEquals(1, prefs.getInt("dt2w", -1));

        SeekBar brightness = settings.findViewById(R.id.brightnessBar);
        // Moving the bar does not store anything; the value is saved only from
        // onStopTrackingTouch, which setProgress does not trigger, so the test calls the listener
        // directly.
        brightness.setProgress(35);
        assertEquals(-1, prefs.getInt("brightness", -1));
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(35, prefs.getInt("brightness", -1));
        assertEquals("35%", ((TextView) settings.findViewById(R.id.brightnessValue)).getText().toString());
    }

    @Test
    public void withoutProTheOptionsAreDisabledAndBuyLeavesThemSo() {
        prefs.edit().putInt("useTimer", 1).commit();
        SettingsActivity settings = open(SettingsActivity.class);
        // Without PAID a snackbar with a Buy action is shown; its view id comes from the Material
        // library because the action belongs to the snackbar layout.
        TextView buy = settings.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Buy", buy.getText().toString());
        // Clicking Buy and idling must leave every PRO view disabled, since the purchase set stays
        // empty.
        buy.performClick();
        ShadowLooper.idleMainLooper();
        for (int id : PRO) {
            assertFalse(settings.getResources().getResourceEntryName(id), settings.findViewById(id).isEnabled());
        }
    }

    @Test
    public void settingsOpensItsScreensRestartsTheServiceWhenLeftAndBackOpensMain() {
        c_2.purchasedProducts.add(PAID);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.themeActivity).performClick();
        assertEquals(ThemeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.wallpaperActivity).performClick();
        assertEquals(Wallpapertheme.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The always-on display is in use while AlwaysOnProximity runs.
        ActivityManager.RunningServiceInfo proximity = new ActivityManager.RunningServiceInfo();
        // With AlwaysOnProximity listed as running, leaving the screen must restart AlwaysService,
        // which shows as the stop and start asserted below.
        proximity.service = new ComponentName(app, AlwaysOnProximity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(proximity));
        // Back opens MainActivity rather than only closing the screen.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The restart is recorded during pause, stop and destroy as one stop and one start of
        // AlwaysService, each read from its own queue.
        controller.pause().stop().destroy();
        assertEquals(AlwaysService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(AlwaysService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void timerPickersStoreStartAndStopTimes() {
        c_2.purchasedProducts.add(PAID);
        // useTimer 1 together with PAID is the state in which proGateOpensOnlyForThePaidProduct
        // finds applyTimer enabled.
        prefs.edit().putInt("useTimer", 1).commit();
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.applyTimer).performClick();
        setTime(7, 5);
        setTime(22, 30);
        // Times are stored zero-padded as HH:mm, so hour 7 and minute 5 give 07:05, and the
        // summary lists start and stop on two lines.
        assertEquals("07:05", prefs.getString("startTime", null));
        assertEquals("22:30", prefs.getString("stopTime", null));
        assertEquals("Start time: 07:05\nStop time: 22:30",
                ((TextView) settings.findViewById(R.id.currentTimerSetting)).getText().toString());
    }

    @Test
    public void faceHandlerStoresItsNumberAndReopeningChecksIt() {
        open(ThemeActivity.class).findViewById(R.id.miclock).performClick();
        // The miclock choice is stored under "setting" as 17, and a newly opened ThemeActivity
        // checks that same button, so the number and the button have to stay paired.
        assertEquals(17, prefs.getInt("setting", -1));
        assertEquals(R.id.miclock, ((RadioGroup) open(ThemeActivity.class).findViewById(R.id.style)).getCheckedRadioButtonId());
    }

    @Test
    public void wallpaperHandlerStoresItsNumberAndReopeningChecksIt() {
        open(Wallpapertheme.class).findViewById(R.id.wall3).performClick();
        // wall3 is stored under "wallpaper" as 3 and is checked again on reopening, the same
        // pairing as the face choice.
        assertEquals(3, prefs.getInt("wallpaper", -1));
        assertEquals(R.id.wall3, ((RadioGroup) open(Wallpapertheme.class).findViewById(R.id.wallpaper)).getCheckedRadioButtonId());
    }

    @Test
    public void aboutPageShowsNameAndVersionAndLinksStartTheirIntents() {
        DefaultDarkAboutActivity about = open(DefaultDarkAboutActivity.class);
        View root = about.findViewById(R.id.about);
        // text returns null for a missing label, so both presence checks are combined in one
        // assertTrue on the tree under R.id.about.
        assertTrue(text(root, "Always On AMOLED") != null && text(root, "Version 1.0") != null);
        // The Website label starts an ACTION_VIEW intent whose data is the site address.
        text(root, "Website").performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://exampledev.example/appdetails/", intent.getDataString());
        // Without the Facebook app its link falls back to the website.
        text(root, "Facebook").performClick();
        assertEquals("https://www.facebook.com/exampledev", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsRestoreZeroAndOneAndLeaveOtherValuesAlone() {
        // The keys hold 0, 1 and 7: 0 shows unchecked and 1 checked, while 7 leaves dt2w unchecked
        // and is not rewritten to 0 or 1.
        prefs.edit().putInt("burninprotectionbtn", 0).putInt("home_button", 1).putInt("dt2w", 7).commit();
        SettingsActivity settings = open(SettingsActivity.class);
        assertFalse(((CompoundButton) settings.findViewById(R.id.burninprotection)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.homeButton)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.dt2w)).isChecked());
        assertEquals(7, prefs.getInt("dt2w", -1));
    }

    @Test
    public void proGateOpensOnlyForThePaidProduct() {
        c_2.purchasedProducts.add(PAID);
        prefs.edit().putInt("useTimer", 1).commit();
        SettingsActivity settings = open(SettingsActivity.class);
        for (int id : PRO) {
            assertTrue(settings.getResources().getResourceEntryName(id), settings.findViewById(id).isEnabled());
        }
        // With PAID present no Buy snackbar is created, so the action id finds nothing.
        assertNull(settings.findViewById(com.google.android.material.R.id.snackbar_action));
    }
}
