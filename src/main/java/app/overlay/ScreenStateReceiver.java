/*
 * Mirrors screen on and off broadcasts into a static flag other code can read; it stays false
 * until the first screen-on broadcast, and other actions leave it unchanged.
 */
package app.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {

    public static boolean screenOn;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        context.getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);

        if(Intent.ACTION_SCREEN_ON.equals(intentAction)) {
            screenOn = true;
        } else if(Intent.ACTION_SCREEN_OFF.equals(intentAction)) {
            screenOn = false;
        }
    }

}
