/*
 * Mirrors posted notifications into NotificationRegistry's static map. Entries are keyed by the
 * notification key, so a repost replaces its entry. "new_notification" is broadcast after every
 * put or removal so that the screens reread the map. Transport-category notifications also
 * broadcast "NEW_MUSIC" with their title as the track.
 */
package in.talsara.alwaysonamoled;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.overlay.NotificationRegistry;

/**
 * Keeps NotificationRegistry in step with the posted notifications and tells the always-on screens
 * ("new_notification") and the track name ("NEW_MUSIC") about each change.
 */
public class NotificationListener extends NotificationListenerService {

    /**
     * One map entry, built fresh on each post: the notification's text, app label, icon and tap
     * intent.
     */
    public static class NotificationItem {
        public String title;
        public String text;
        public String appName;
        public Drawable icon;
        public PendingIntent contentIntent;
        public boolean active;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        NotificationItem item = new NotificationItem();
        // A missing title or text reads "null", which the message boxes test for.
        item.title = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        item.text = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        item.contentIntent = notification.contentIntent;
        item.active = true;
        PackageManager pm = getPackageManager();
        try {
            item.appName = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            item.appName = sbn.getPackageName();
        }
        // Without a small icon, or when it fails to load, the platform's default activity icon is
        // used, so icon is never null after a post.
        if (notification.getSmallIcon() != null) {
            item.icon = notification.getSmallIcon().loadDrawable(this);
        }
        if (item.icon == null) {
            item.icon = pm.getDefaultActivityIcon();
        }
        // Put before the broadcast, so a receiver reading the map already sees the new item.
        NotificationRegistry.notifications.put(sbn.getKey(), item);
        sendBroadcast(new Intent("new_notification"));

        if (Notification.CATEGORY_TRANSPORT.equals(notification.category)) {
            // The title goes out as the track, so a missing title sends "null".
            sendBroadcast(new Intent("NEW_MUSIC").putExtra("track", item.title));
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        NotificationRegistry.notifications.remove(sbn.getKey());
        sendBroadcast(new Intent("new_notification"));
    }
}
