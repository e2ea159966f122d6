package in.talsara.alwaysonamoled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.overlay.ScreenStateReceiver;

public class HeadsetInfoReceiver extends BroadcastReceiver {

    /**
     * Copied when the receiver is constructed, and set again by MainService.onCreate before it is
     * registered. After that this instance tracks its own state, so only the instance registered
     * by MainService sees the transitions.
     */
    public boolean headsetPlugged = MainService.headsetPlugged;


    public HeadsetInfoReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Process the broadcast to show the headset pop up.
        SharedPreferences prefs = context.getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        // The pop-up is enabled only when the stored value is exactly 1. A missing value counts as
        // 0, which means off.
        if (prefs.getInt("headsetbtn", 0) == 1) {
            //The code below will run if the user has enabled plug pop up.
            if (intent.hasExtra("state")) {
                // Acts only on a change of state, so a repeated broadcast with the same state does
                // nothing. This includes the sticky replay sent on registration. The pop-up opens
                // only on plug-in.
                if (headsetPlugged
                        && intent.getIntExtra("state", 0) == 0) {
                    // The headset was unplugged.
                    headsetPlugged = false;

                } else if (!headsetPlugged
                        && intent.getIntExtra("state", 0) == 1) {
                    // The headset was plugged in.
                    headsetPlugged = true;

                    // Launch the pop up whether the screen is on or off.
                    if (ScreenStateReceiver.screenOn) {
                        Intent headsetPopUp = new Intent();
                        headsetPopUp.setClassName(context,
                                "in.talsara.alwaysonamoled.Headset");
                        // Required when starting an activity from a receiver's context, which is
                        // not an activity.
                        headsetPopUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(headsetPopUp);

                    } else if (!ScreenStateReceiver.screenOn) {
                        Intent headsetPopUp = new Intent();
                        headsetPopUp.setClassName(context,
                                "in.talsara.alwaysonamoled.Headset");
                        headsetPopUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(headsetPopUp);
                    }
                }
            }
        }

    }
}
