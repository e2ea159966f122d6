package in.talsara.alwaysonamoled;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.overlay.ScreenStateReceiver;

/**
 * A started, never-bound service that owns the app's broadcast receivers for its whole lifetime.
 */
public class MainService extends Service {

    //The intent that is used for aod to take into account if the headset is
    //still pluggedin or not.
    public final Intent headsetPlugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
    //The boolean field that if the headset is plugged in or not.
    public static boolean headsetPlugged;

    /**
     * Field initialisers run before onCreate, so onCreate below hands HeadsetInfoReceiver the
     * current headsetPlugged.
     */
    public final BroadcastReceiver screenStateReceiver = new ScreenStateReceiver();
    //The broadcast receiver for the charging plug pop up feature.
    public final BroadcastReceiver chargeInfoReceiver = new ChargeInfoReceiver();
    //The broadcast receiver for the headset plug pop up feature.
    public final BroadcastReceiver headsetInfoReceiver = new HeadsetInfoReceiver();

    //The intent filter that is needed to check if the the charger is pluged in or not.
    public final IntentFilter powerConnectedFilter
            = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    //The intent filter that is needed to check if the headset is plugged in or not.
    public final IntentFilter headsetPlugFilter
            = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it is recreated, and onCreate registers the receivers
        // again.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {

        //The sticky ACTION_HEADSET_PLUG, if there is one, carries the current state.
        Intent current = registerReceiver(null, headsetPlugFilter);
        if (current != null) {
            headsetPlugIntent.putExtras(current);
        }
        if (headsetPlugIntent.getIntExtra("state", 0) == 0) {
            headsetPlugged = false;

        } else if (headsetPlugIntent.getIntExtra("state", 0) == 1) {
            headsetPlugged = true;
        }
        ((HeadsetInfoReceiver) headsetInfoReceiver).headsetPlugged = headsetPlugged;

        final IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // this is not declared statically.
        registerReceiver(screenStateReceiver, screenStateFilter);
        registerReceiver(chargeInfoReceiver, powerConnectedFilter);
        // ACTION_HEADSET_PLUG is sticky, so the current plug state is delivered as soon as the
        // receiver is registered.
        registerReceiver(headsetInfoReceiver, headsetPlugFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each unregister pairs with one register in onCreate. The three must stay matched.
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(chargeInfoReceiver);
        unregisterReceiver(headsetInfoReceiver);
    }
}
