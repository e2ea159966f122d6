/*
 * Store of notification items by key, shared through a static concurrent map so other threads can
 * update it while it is read.
 */
package app.overlay;

import in.talsara.alwaysonamoled.NotificationListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationRegistry {

    public static Map<String, NotificationListener.NotificationItem> notifications = new ConcurrentHashMap<>();

    /**
     * Returns the key of the first entry marked active, or null when none is; the map's iteration
     * order is unspecified, so with several active items the winner is not fixed.
     */
    public static String findActiveNotificationKey() {
        if (notifications != null) {
            Iterator<Map.Entry<String, NotificationListener.NotificationItem>> it = notifications.entrySet().iterator();
            Map.Entry<String, NotificationListener.NotificationItem> e;
            while (it.hasNext()) {
                e = it.next();
                if ((e != null)
                        && (e.getValue() != null)
                        && e.getValue().active
                        && (e.getKey() != null)) {
                    return e.getKey();
                }
            }
        }

        return null;
    }
}
