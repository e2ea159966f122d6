/*
 * Exercises the background side of the app under Robolectric: services that react to screen-off,
 * the quick-settings tile, the call, power and headset receivers, the notification listener and
 * the Edge screen. Components share static state (NotificationRegistry, the last state and call
 * flag of PhoneStateReceiver, AppController.active, MainService.headsetPlugged and
 * ScreenStateReceiver.screenOn), which lives on across tests in one process, so setUp resets all
 * of it. Broadcasts are sent and the main looper is then idled so receivers run before the
 * assertions. Started activities and services are read from the shadow application's queues, and
 * each read consumes one entry.
 */
package in.talsara.alwaysonamoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.service.quicksettings.Tile;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.List;

import app.overlay.ClockTickThread;
import app.overlay.NotificationRegistry;
import app.overlay.PhoneStateReceiver;
import app.overlay.ScreenStateReceiver;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        NotificationRegistry.notifications.clear();
        // Idle is the baseline, so a first ringing counts as a change; a leftover state would make
        // the repeat tests depend on which test ran before.
        PhoneStateReceiver.lastState = TelephonyManager.CALL_STATE_IDLE;
        PhoneStateReceiver.inCall = false;
        AppController.active = false;
        MainService.headsetPlugged = false;
        ScreenStateReceiver.screenOn = false;
    }

    /**
     * Any value that is not a String is cast to Integer, so passing another type throws
     * ClassCastException.
     */
    private void prefs(String key, Object value) {
        if (value instanceof String) {
            app.getSharedPreferences("talsaraPrefName", 0).edit().putString(key, (String) value).commit();
        } else {
            app.getSharedPreferences("talsaraPrefName", 0).edit().putInt(key, (Integer) value).commit();
        }
    }

    /**
     * Delivery is queued on the main looper, so idling is what actually runs the receivers before
     * the caller asserts.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextActivity() {
        return shadowApp.getNextStartedActivity();
    }

    private void assertOpened(Class<?> screen) {
        Intent started = nextActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Activities started from a service or receiver context need FLAG_ACTIVITY_NEW_TASK, so
        // its absence fails here.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** "HH:mm" of now plus the given hours. */
    private static String inHours(int hours) {
        // Calendar.add rolls the date, so at 23:30 inHours(1) gives 00:30; minutes are kept, so
        // each window edge sits whole hours from now.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** Whether a running AlwaysOnTImer with this window opens the always-on screen at screen-off. */
    private boolean timerOpens(String start, String stop) {
        // The window is stored before the service is created, so the timer reads this start and
        // stop.
        prefs("startTime", start);
        prefs("stopTime", stop);
        ServiceController<AlwaysOnTImer> timer = Robolectric.buildService(AlwaysOnTImer.class).create().startCommand(0, 1);
        assertTrue(AppController.isActive());
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // Destroying before returning lets one test call timerOpens twice; only the first started
        // activity, if any, is inspected.
        timer.destroy();
        Intent started = nextActivity();
        return started != null && started.getComponent().getClassName().equals(AlwaysOnservice.class.getName());
    }

    @Test
    public void alwaysServiceOpensTheAlwaysOnScreenAtEachScreenOffUntilStopped() {
        // startCommand(0, 1) passes flags 0 and start id 1; after destroy, AppController is
        // inactive and a screen-off opens nothing, so no receiver acts once the service ends.
        ServiceController<AlwaysService> service = Robolectric.buildService(AlwaysService.class).create().startCommand(0, 1);
        assertTrue(AppController.isActive());
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertOpened(AlwaysOnservice.class);
        service.destroy();
        assertFalse(AppController.isActive());
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextActivity());
    }

    @Test
    public void timerOpensTheAlwaysOnScreenOnlyInsideItsWindow() {
        // A window from an hour ago to an hour ahead contains now; one starting an hour ahead does
        // not.
        assertTrue(timerOpens(inHours(-1), inHours(1)));
        assertFalse(timerOpens(inHours(1), inHours(2)));
    }

    @Test
    public void timerWindowMayPassMidnight() {
        // From now+2h round to now+1h: holds now, and passes midnight unless now is 22:xx.
        assertTrue(timerOpens(inHours(2), inHours(1)));
        // From now+1h round to now-1h covers the whole day except the two hours around now, so it
        // must not open.
        assertFalse(timerOpens(inHours(1), inHours(-1)));
    }

    @Test
    public void tileStartsAndStopsTheChosenService() {
        // The tile state sets the direction: inactive starts a service and turns active, active
        // stops one and turns inactive. The class comes from useTimer at click time, so the second
        // click stops AlwaysOnTImer even though AlwaysService was started.
        ToggleService toggle = Robolectric.buildService(ToggleService.class).create().get();
        Tile tile = toggle.getQsTile();
        tile.setState(Tile.STATE_INACTIVE);
        prefs("useTimer", 0);
        toggle.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals(AlwaysService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        prefs("useTimer", 1);
        toggle.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertEquals(AlwaysOnTImer.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        toggle.onClick();
        assertEquals(AlwaysOnTImer.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    private void callState(String state) {
        // Sends the phone-state broadcast with only the state extra set.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void ringingStopsTheServiceAndIdleStartsItAgain() {
        prefs("useTimer", 1);
        // Ringing stops the service chosen by useTimer, and returning to idle starts the same
        // class again.
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(AlwaysOnTImer.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(AlwaysOnTImer.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void phoneStateReceiverIgnoresARepeatedState() {
        // Idle repeats the reset state, so nothing starts; the second ringing repeats the first,
        // so exactly one stop is queued.
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowApp.getNextStartedService());
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNotNull(shadowApp.getNextStoppedService());
        assertNull(shadowApp.getNextStoppedService());
    }

    @Test
    public void powerConnectedOpensTheChargingScreenWhenEnabled() {
        // MainService must be running for the power broadcast to be handled; chargingbtn is read
        // on each broadcast, so setting it to 0 keeps PowerView from opening.
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        prefs("chargingbtn", 1);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertOpened(PowerView.class);
        prefs("chargingbtn", 0);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(nextActivity());
    }

    private Intent headset(int state) {
        // The state extra is 1 for plugged and 0 for unplugged.
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
    }

    @Test
    public void headsetPluggedOpensThePopUpWhichFinishesByItself() throws InterruptedException {
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        prefs("headsetbtn", 1);
        send(headset(1));
        assertOpened(Headset.class);
        // A started intent is only recorded, not launched, so the pop-up is built separately to
        // watch it finish.
        Headset popUp = Robolectric.buildActivity(Headset.class).setup().get();
        // The fade thread finishes the pop-up after about two seconds.
        for (int i = 0; i < 100 && !popUp.isFinishing(); i++) {
            // Polls up to 100 times every 100 ms of real time, about ten seconds, idling so any
            // posted finish runs.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void headsetReceiverActsOnAChangeOnly() {
        // Plugged in before MainService starts: the sticky replay on registration is no change.
        app.sendStickyBroadcast(headset(1));
        prefs("headsetbtn", 1);
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // MainService.headsetPlugged was reset to false, yet the replayed plugged state opens
        // nothing.
        assertNull(nextActivity());
        // A second plugged report repeats the state and unplugging opens nothing; only the
        // following plug, a change to plugged, opens Headset.
        send(headset(1));
        send(headset(0));
        assertNull(nextActivity());
        send(headset(1));
        assertOpened(Headset.class);
    }

    /**
     * Builds a notification from this package whose content intent opens MainActivity, using the
     * id as request code so each PendingIntent is distinct. It then hands the notification
     * straight to the listener, and the registry is keyed by sbn.getKey().
     */
    private StatusBarNotification post(NotificationListener listener, int id, String title, String category) {
        PendingIntent open = PendingIntent.getActivity(app, id,
                new Intent(app, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_phone)
                .setContentTitle(title).setContentText("text " + id).setContentIntent(open)
                .setCategory(category).build();
        StatusBarNotification sbn = new StatusBarNotification(app.getPackageName(), app.getPackageName(), id, null,
                Process.myUid(), 0, n, Process.myUserHandle(), null, 0);
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    /**
     * Counts every broadcast with this action recorded since the test began; reading the list does
     * not drain it.
     */
    private int broadcasts(String action) {
        int count = 0;
        for (Intent i : shadowApp.getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void postedNotificationsFillTheRegistryAndAreBroadcast() {
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        StatusBarNotification sbn = post(listener, 1, "Ann", Notification.CATEGORY_MESSAGE);
        NotificationListener.NotificationItem item = NotificationRegistry.notifications.get(sbn.getKey());
        assertEquals("Ann", item.title);
        assertEquals("text 1", item.text);
        // The app name resolves to this app's label because the notification claims this package.
        assertEquals(app.getString(R.string.app_name), item.appName);
        assertNotNull(item.icon);
        assertNotNull(item.contentIntent);
        assertTrue(item.active);
        assertEquals(1, broadcasts("new_notification"));
        assertEquals(0, broadcasts("NEW_MUSIC"));

        // A transport-category notification is also sent as the last broadcast, NEW_MUSIC, with
        // its title as the track extra.
        post(listener, 2, "Song", Notification.CATEGORY_TRANSPORT);
        List<Intent> sent = shadowApp.getBroadcastIntents();
        assertEquals("NEW_MUSIC", sent.get(sent.size() - 1).getAction());
        assertEquals("Song", sent.get(sent.size() - 1).getStringExtra("track"));

        // A null title is stored as the four-letter text null rather than as a null field.
        assertEquals("null", NotificationRegistry.notifications.get(post(listener, 4, null, null).getKey()).title);

        listener.onNotificationRemoved(sbn);
        assertNull(NotificationRegistry.notifications.get(sbn.getKey()));
        // Three posts plus one removal give 4, so the removal is announced with the same action.
        assertEquals(4, broadcasts("new_notification"));
    }

    private void touch(View v, long time, int action) {
        // The pointer is at (10, 10) with no meta state; the event times set the gap that the
        // double-tap check measures.
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, 10, 0));
    }

    @Test
    public void edgeShowsTheNotificationOpensClearsAndClosesOnDoubleTap() {
        // The sticky battery intent at level 57 is read when Edge is created, giving 57%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        Edge edge = Robolectric.buildActivity(Edge.class).setup().get();
        assertEquals("57%", ((TextView) edge.findViewById(R.id.batteryTxt)).getText().toString());
        assertFalse(((TextView) edge.findViewById(R.id.hTxt)).getText().toString().isEmpty());

        // A notification posted through a separate listener instance reaches the running Edge once
        // the looper is idled.
        post(Robolectric.buildService(NotificationListener.class).create().get(), 3, "Bob", null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = edge.findViewById(R.id.noti_title);
        View icon = edge.findViewById(R.id.noti_image);
        assertEquals("From: Bob", title.getText().toString());
        assertEquals("text 3", ((TextView) edge.findViewById(R.id.noti_text)).getText().toString());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // Click fires the stored content intent and opens MainActivity; a long click clears the
        // title and hides the icon.
        icon.performClick();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        icon.performLongClick();
        assertEquals("", title.getText().toString());
        assertEquals(View.INVISIBLE, icon.getVisibility());

        View screen = edge.findViewById(R.id.fullscreen_content);
        // Down, up 50 ms later, then down 100 ms after that: the second down is taken as a double
        // tap, which sends close_aop once and finishes Edge.
        long t = SystemClock.uptimeMillis();
        touch(screen, t, MotionEvent.ACTION_DOWN);
        touch(screen, t + 50, MotionEvent.ACTION_UP);
        touch(screen, t + 150, MotionEvent.ACTION_DOWN);
        assertEquals(1, broadcasts("close_aop"));
        assertTrue(edge.isFinishing());
        // Interrupting every ClockTickThread in the process keeps the clock from running on into
        // later tests.
        for (Thread clock : Thread.getAllStackTraces().keySet()) {
            if (clock instanceof ClockTickThread) {
                clock.interrupt(); // Edge leaves it ticking
            }
        }
    }
}
