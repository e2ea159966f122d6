/*
 * Replacement for the about-page library (served by no registry), under the names that
 * DefaultDarkAboutActivity calls: the click listener that starts an intent.
 */
package e.d.b.c;

import android.content.Intent;
import android.view.View;

public class a implements View.OnClickListener {

    public final b helper;
    public final Intent intent;

    public a(b helper, Intent intent) {
        this.helper = helper;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        helper.a.startActivity(intent);
    }
}
