package app.overlay;

import in.talsara.alwaysonamoled.AlwaysOnservice.NotificationReceiver;

public final class NotificationSelectTask implements Runnable {

    public final NotificationReceiver parent;

    public final void run() {
        // Shows the first active registry entry. It may have been removed since the task was
        // posted; with no key, showNotification gets null and changes nothing.
        String key = NotificationRegistry.findActiveNotificationKey();
        parent.service.notificationsBox.showNotification(key == null ? null : NotificationRegistry.notifications.get(key));
    }

    public NotificationSelectTask( NotificationReceiver parent) {
        this.parent = parent;
    }
}
