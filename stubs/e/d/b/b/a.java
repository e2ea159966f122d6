/*
 * Replacement for the about-page library (served by no registry), under the names that
 * DefaultDarkAboutActivity calls: the builder of the about page's content.
 */
package e.d.b.b;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class a {

    /** One tappable row: its icon, its label and what a tap does. */
    public static class Item {
        public final int icon;
        public final int label;
        public final View.OnClickListener listener;

        public Item(int icon, int label, View.OnClickListener listener) {
            this.icon = icon;
            this.label = label;
            this.listener = listener;
        }
    }

    public final Context a_4;
    /** The intent helper. */
    public final e.d.b.c.b b;
    /** Developer's name and bio. */
    public String c;
    public String d;
    /** App name and version. */
    public String e_4;
    public String f;
    /** App icon (i); g and h are further images that this page does not show. */
    public Bitmap g;
    public Bitmap h;
    public Bitmap i;
    // Display options kept as given.
    public int j;
    public boolean k;
    public int l;
    public int m;
    public boolean n;
    public boolean o;

    public final List<Item> links = new ArrayList<>();
    public final List<Item> actions = new ArrayList<>();

    public a(Context context) {
        this.a_4 = context;
        this.b = new e.d.b.c.b(context);
    }

    /** Adds an action that starts intent. */
    public a a(int icon, int label, Intent intent) {
        actions.add(new Item(icon, label, new e.d.b.c.a(b, intent)));
        return this;
    }

    /** Adds a link that starts intent. */
    public a b(int icon, int label, Intent intent) {
        return c(icon, label, new e.d.b.c.a(b, intent));
    }

    /** Adds a link with its own click listener. */
    public a c(int icon, int label, View.OnClickListener listener) {
        links.add(new Item(icon, label, listener));
        return this;
    }
}
