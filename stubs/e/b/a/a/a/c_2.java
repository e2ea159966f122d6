/*
 * Stand-in for the in-app billing library that the settings screen uses, under the names it calls.
 * There is no store behind it: a purchase never goes through and is reported as a billing error.
 */
package e.b.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class c_2 {

    /**
     * The handler's callbacks: a() billing ready, b() a billing error, c() purchases restored,
     * d() a product bought.
     */
    public interface c_3 {
        void a();

        void b(int errorCode, Throwable error);

        void c();

        void d(String productId, g_2 details);
    }

    /** The billing library's code for "billing unavailable". */
    public static final int BILLING_UNAVAILABLE = 3;

    /** The products bought on this device: none, as nothing can be bought here. */
    public static final Set<String> purchasedProducts = ConcurrentHashMap.newKeySet();

    public final Context context;
    public final String licenseKey;
    public final c_3 handler;

    public c_2(Context context, String licenseKey, c_3 handler) {
        this.context = context;
        this.licenseKey = licenseKey;
        this.handler = handler;
    }

    public static boolean isPurchased(String productId) {
        return purchasedProducts.contains(productId);
    }

    /** Buys productId: with no store, nothing is bought and the handler hears a billing error. */
    public void k(Activity activity, String productId) {
        handler.b(BILLING_UNAVAILABLE, new IllegalStateException("Billing is not available"));
    }

    /** Releases the billing connection; this stand-in holds none. */
    public void l() {
    }
}
