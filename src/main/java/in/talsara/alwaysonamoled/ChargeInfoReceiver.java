/*
 * Opens PowerView as a new task on each broadcast it receives, but only while the "chargingbtn"
 * preference is 1. The value is read every time, so switching it off takes effect at the next
 * broadcast.
 */
package in.talsara.alwaysonamoled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the charging screen when power is connected, if "chargingbtn" is 1.
 */
public class ChargeInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE).getInt("chargingbtn", 0) == 1) {
            Intent powerView = new Intent(context, PowerView.class);
            // Required when starting an activity from a receiver's context.
            powerView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(powerView);
        }
    }
}
