/*
 * Holds the static flag that the always-on services set in onCreate and clear in onDestroy, and
 * answers whether the paid product was bought.
 */
package in.talsara.alwaysonamoled;

import e.b.a.a.a.c_2;

/**
 * App-wide state: whether the always-on service runs, and whether the pro version was bought.
 */
public class AppController {

    /**
     * Set by AlwaysService and AlwaysOnTImer while one of them runs.
     */
    public static boolean active;

    public static boolean isActive() {
        return active;
    }

    /**
     * True only when the billing record holds the paid product.
     */
    public static boolean isProVersion() {
        return c_2.isPurchased("alwaysonamoled_paid");
    }
}
