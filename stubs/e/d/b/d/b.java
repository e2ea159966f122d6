/*
 * Replacement for the about-page library (served by no registry), under the names that
 * DefaultDarkAboutActivity calls: the view that lays out the builder's content.
 */
package e.d.b.d;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b extends LinearLayout {

    public b(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** Lays out the app's icon, name and version, the developer, then each link and action. */
    public void b(e.d.b.b.a builder) {
        ImageView icon = new ImageView(getContext());
        icon.setImageBitmap(builder.i);
        addView(icon);
        addText(builder.e_4);
        addText(builder.f);
        addText(builder.c);
        addText(builder.d);
        for (e.d.b.b.a.Item item : builder.links) {
            addRow(item);
        }
        for (e.d.b.b.a.Item item : builder.actions) {
            addRow(item);
        }
    }

    public void addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        addView(view);
    }

    public void addRow(e.d.b.b.a.Item item) {
        TextView row = new TextView(getContext());
        row.setText(item.label);
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOnClickListener(item.listener);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
