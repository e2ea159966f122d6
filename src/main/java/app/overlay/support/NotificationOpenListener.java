/*
 * Handles a tap by sending the content intent of the notification that NotificationRegistry
 * reports as active. It looks up the key, then the item in the shared map. It does nothing when
 * either is missing or the item has no intent, and a canceled intent is only logged.
 */
package app.overlay.support;

import android.app.PendingIntent;
import android.view.View;

import in.talsara.alwaysonamoled.Edge;
import in.talsara.alwaysonamoled.NotificationListener;

import app.overlay.NotificationRegistry;

/**
 * Sends the content intent of the notification that Edge shows.
 */
public final class NotificationOpenListener implements View.OnClickListener {

    public final Edge edge;

    public NotificationOpenListener(Edge edge) {
        this.edge = edge;
    }

    @Override
    public void onClick(View view) {
        String key = NotificationRegistry.findActiveNotificationKey();
        NotificationListener.NotificationItem item = key == null ? null : NotificationRegistry.notifications.get(key);
        if (item != null && item.contentIntent != null) {
            try {
                item.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}
