/*
 * Replacement for the about-page library (served by no registry), under the names that
 * DefaultDarkAboutActivity calls: image helpers.
 */
package e.d.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class a {

    /** The drawable resource resId as a Bitmap. */
    public static Bitmap b(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
