/*
 * Runnable that tints the service's notification icons with the white128 color resource, passing
 * it for both arguments of tintIcons; it reaches the service through the receiver.
 */
package app.overlay;

import androidx.core.content.ContextCompat;

import in.talsara.alwaysonamoled.AlwaysOnservice.NotificationReceiver;
import in.talsara.alwaysonamoled.R;

public final class WhiteFadeTask implements Runnable {

    public final NotificationReceiver parent;

    public final void run() {
        parent.service.iconsWrapper.tintIcons(ContextCompat.getColor(parent.service, R.color.white128), ContextCompat.getColor(parent.service, R.color.white128));
    }

    public WhiteFadeTask( NotificationReceiver parent) {
        this.parent = parent;
    }
}
