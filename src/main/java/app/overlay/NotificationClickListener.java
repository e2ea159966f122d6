/*
 * On a click, sends the content intent of the notification the service's box is showing, if that
 * notification has one.
 */
package app.overlay;

import android.app.PendingIntent;
import android.view.View;

import in.talsara.alwaysonamoled.AlwaysOnservice.NotificationReceiver;

public final class NotificationClickListener implements View.OnClickListener {

    public final NotificationReceiver parent;

    public final void onClick(View view) {
        if (parent.service.notificationsBox.getCurrentNotification().contentIntent != null) {
            try {
                parent.service.notificationsBox.getCurrentNotification().contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    public NotificationClickListener( NotificationReceiver parent) {
        this.parent = parent;
    }
}
