/*
 * Replacement for the about-page library (served by no registry), under the names that
 * DefaultDarkAboutActivity calls: the intents behind the links and actions.
 */
package e.d.b.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class b {

    public final Context a;

    public b(Context context) {
        this.a = context;
    }

    /** Views the string stringRes formatted with id. */
    public Intent a(int stringRes, String id) {
        return b(Uri.parse(a.getString(stringRes, id)));
    }

    public Intent b(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /** The store page of packageName. */
    public Intent c(String packageName) {
        return b(Uri.parse("market://details?id=" + packageName));
    }

    /** An e-mail to email; subject and body may be null. */
    public Intent d(String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        return intent;
    }

    /** Throws when the app whose package the string stringRes names is not installed. */
    public void e(int stringRes) throws PackageManager.NameNotFoundException {
        a.getPackageManager().getPackageInfo(a.getString(stringRes), 0);
    }
}
