package app.overlay;

import in.talsara.alwaysonamoled.AlwaysOnservice.NotificationReceiver;
import in.talsara.alwaysonamoled.R;

/**
 * Runnable that sets both tint colors of the service's icon wrapper to white128.
 */
public final class WhiteFadeTask implements Runnable {

    public final NotificationReceiver parent;

    public final void run() {
        parent.service.iconsWrapper.tintIcons(R.color.white128, R.color.white128);
    }

    public WhiteFadeTask( NotificationReceiver parent) {
        this.parent = parent;
    }
}
