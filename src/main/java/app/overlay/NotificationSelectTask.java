package app.overlay;

import in.talsara.alwaysonamoled.AlwaysOnservice.NotificationReceiver;

public final class NotificationSelectTask implements Runnable {

    public final NotificationReceiver parent;

    public final void run() {
        // Shows the first active registry entry. One must exist, because ConcurrentHashMap.get
        // rejects a null key.
        parent.service.notificationsBox.showNotification(NotificationRegistry.notifications.get(NotificationRegistry.findActiveNotificationKey()));
    }

    public NotificationSelectTask( NotificationReceiver parent) {
        this.parent = parent;
    }
}
