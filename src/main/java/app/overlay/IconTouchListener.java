/*
 * Grows a notification icon while it is pressed and, past a size limit, removes it and clears the
 * message box; releasing resets the size.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.talsara.alwaysonamoled.IconsWrapper;
import in.talsara.alwaysonamoled.NotificationListener;

import java.util.Map;

public final class IconTouchListener implements View.OnTouchListener {

    public final IconsWrapper wrapper;
    public final LinearLayout.LayoutParams params;
    public final ImageView icon;
    public final Map.Entry entry;

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
         || motionEvent.getAction() == MotionEvent.ACTION_MOVE ) {
            // Each down or move event adds 10 px per side, so from the 96 px rest size the width
            // passes 400 after 31 events (96 + 310 = 406).
            params.width=params.width+10;
            params.height=params.height+10;
            icon.setLayoutParams(params);
            // Icons whose notification has a content intent are only grown, never removed; the
            // cast assumes the entry value is a NotificationItem.
            if(params.width > 400 && ((NotificationListener.NotificationItem) entry.getValue()).contentIntent == null ) {
                wrapper.removeView(icon);
                wrapper.messageBox.clearNotification();
            }
        } else if(motionEvent.getAction() == MotionEvent.ACTION_UP ) {
            // Back to the 96 px rest size on release.
            params.width = 96;
            params.height = 96;
            icon.setLayoutParams(params);
        }

        // Returning false leaves the event unconsumed for the view's own handling.
        return false;
    }

    public IconTouchListener(IconsWrapper iconsWrapper, LinearLayout.LayoutParams layoutParams, ImageView imageView, Map.Entry entry) {
        this.wrapper = iconsWrapper;
        this.params = layoutParams;
        this.icon = imageView;
        this.entry = entry;
    }
}
