/*
 * A long press on the edge screen's notification area empties its title, text and image, then
 * hides all three.
 */
package app.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.talsara.alwaysonamoled.Edge;
import in.talsara.alwaysonamoled.R;

public class NotificationClearListener implements View.OnLongClickListener {
    public final Edge edge;
    public NotificationClearListener(Edge edge) {
        this.edge = edge;
    }

    @Override
    public boolean onLongClick(View v) {
        ((TextView) edge.findViewById( R.id.noti_title)).setText("");
        ((TextView) edge.findViewById( R.id.noti_text)).setText("");
        ((ImageView) edge.findViewById( R.id.noti_image)).setImageDrawable(null);

        // INVISIBLE keeps the views' space in the layout, so nothing around them moves.
        edge.findViewById( R.id.noti_title).setVisibility( View.INVISIBLE);
        edge.findViewById( R.id.noti_text).setVisibility( View.INVISIBLE);
        edge.findViewById( R.id.noti_image).setVisibility( View.INVISIBLE);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
