/*
 * Tracks call state from telephony broadcasts and pauses the always-on service during calls:
 * ringing stops it and a return to idle starts it again. The "useTimer" preference picks which of
 * two service classes is started or stopped. Call state, change time and number are static so they
 * persist across receiver instances, and lastState filters out repeated broadcasts of one state.
 */
package app.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import in.talsara.alwaysonamoled.AlwaysOnTImer;
import in.talsara.alwaysonamoled.AlwaysService;

import java.util.Date;

public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Starts at idle, so an idle broadcast arriving first changes nothing.
     */
    public static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set on ringing and cleared on an outgoing off-hook; an answered incoming call keeps it true.
     */
    public static boolean inCall = false;
    public static Date lastChangeTime;
    /**
     * Holds the other party's number in both directions: the dialled number from the outgoing-call
     * broadcast, the caller's from ringing.
     */
    public static String incomingNumber;
    public SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read on each broadcast, so a changed "useTimer" takes effect at the next state change.
        preferences = context.getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);

        // This branch only records the dialled number; the off-hook state arrives later as its own
        // broadcast.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
            //Outgoing call
            incomingNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
        }
        else {
            //Phone state change
            String callState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            // getString gives null when the extra is absent; only the ringing case stores it.
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // An unrecognized state string stays CALL_STATE_IDLE.
            int state = TelephonyManager.CALL_STATE_IDLE;
            if (callState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                state = TelephonyManager.CALL_STATE_IDLE;
            } else if (callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                state = TelephonyManager.CALL_STATE_RINGING;
            }

            // Repeats of the current state return early, so two ringing broadcasts in a row stop
            // the service once.
            if (lastState != state) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: {
                        //when Idle i.e no call
                        // 0: AlwaysService, 1: AlwaysOnTImer
                        int useTimer = preferences.getInt("useTimer", 0);
                        final Intent serviceIntent;
                        // Any other value starts nothing.
                        switch(useTimer) {
                            case 0:
                                serviceIntent = new Intent(context, AlwaysService.class);
                                context.startService(serviceIntent);
                                break;
                            case 1:
                                serviceIntent = new Intent(context, AlwaysOnTImer.class);
                                context.startService(serviceIntent);
                                break;
                        }
                        break;
                    }


                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        //when offhook
                        if(lastState != TelephonyManager.CALL_STATE_RINGING) {
                            inCall = false;
                            //Calling or outgoing call
                            lastChangeTime = new Date();
                        }
                        break;

                    case TelephonyManager.CALL_STATE_RINGING: {
                        //On ringing i.e incoming call
                        inCall = true;
                        lastChangeTime = new Date();
                        incomingNumber = number;
                        //Stop the service
                        int useTimer = preferences.getInt("useTimer", 0);
                        final Intent serviceIntent;
                        // As on idle, other values stop nothing.
                        switch(useTimer) {
                            case 0:
                                serviceIntent = new Intent(context, AlwaysService.class);
                                context.stopService(serviceIntent);
                                break;
                            case 1:
                                serviceIntent = new Intent(context, AlwaysOnTImer.class);
                                context.stopService(serviceIntent);
                                break;
                        }
                        break;
                    }
                }
                lastState = state;
            }
            else {
                //Same state
                return;
            }
        }
    }
}
