/*
 * Closes the always-on screen when the proximity sensor is covered, and stops itself on the
 * "close_aop" broadcast. onCreate registers the stop receiver first. Then, only if the "proximity"
 * preference is 1 and the device has a proximity sensor, it listens to that sensor, and every
 * reading below the sensor's maximum range sends another "exit" broadcast. onDestroy undoes both
 * registrations.
 */
package in.talsara.alwaysonamoled;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Runs while the always-on screen is in use. With "proximity" 1 it closes that screen (by sending
 * "exit") when something covers the proximity sensor. It stops itself on "close_aop".
 */
public class AlwaysOnProximity extends Service implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor proximitySensor;

    public final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(closeReceiver, new IntentFilter("close_aop"));
        // The preference is read once per creation, so a change takes effect only when the service
        // is next created.
        if (getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE).getInt("proximity", 0) == 1) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // Without a proximity sensor the service still runs and still stops on "close_aop"; it
            // just never sends "exit".
            if (proximitySensor != null) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Covered: the distance is below the sensor's maximum range.
        if (event.values[0] < proximitySensor.getMaximumRange()) {
            sendBroadcast(new Intent("exit"));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for; sensorManager is null
            // only when the preference was off.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
