/*
 * Keeps a runtime screen-off receiver registered for the service's whole lifetime. On each
 * screen-off the receiver asks the overridable showsNow hook and, if it returns true, starts
 * AlwaysOnservice. onCreate and onDestroy also set and clear AppController.active, which
 * MainActivity's switch reads.
 */
package in.talsara.alwaysonamoled;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Opens the always-on screen each time the screen turns off, for as long as it runs.
 */
public class AlwaysService extends Service {

    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (showsNow()) {
                Intent alwaysOn = new Intent(context, AlwaysOnservice.class);
                // The receiver's context is not an activity, so the start needs a new task.
                alwaysOn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(alwaysOn);
            }
        }
    };

    /**
     * Whether a screen-off now opens the always-on screen: always, for this service.
     */
    public boolean showsNow() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppController.active = true;
        // Screen off reaches only receivers registered at runtime.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it recreates it, and onCreate then registers the
        // receiver and sets the flag again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
        AppController.active = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
