/*
 * Builds the icon bar from NotificationRegistry.notifications: tintIcons empties the bar and adds
 * a 96 by 96 ImageView for each entry whose icon is not null. A tap on an icon hands its item to
 * the MessageBox given through setMessageBox, and a long press clears that box and drops the icon.
 * Both listeners dereference messageBox, so setMessageBox has to be called before icons are
 * tapped. Touches also go to an IconTouchListener that gets this bar, the icon's layout params,
 * the view and its entry.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.overlay.NotificationRegistry;
import app.overlay.IconTouchListener;

import java.util.Map;

/**
 * Provides and controls access to the icon bar, showing one icon per stored notification.
 */
public class IconsWrapper extends LinearLayout {

        public Context context;
        public MessageBox messageBox;

        /**
         * Rebuilds the bar from scratch on each call, so icons taken out earlier come back while
         * their entries remain in the registry.
         */
        public void tintIcons(int tint, final int iconColor) {
                removeAllViews();
                for (final Map.Entry<String, NotificationListener.NotificationItem> entry : NotificationRegistry.notifications.entrySet()) {
                        Drawable icon = entry.getValue().icon;
                        if (icon != null) {
                                // mutate gives this drawable its own state, so the filters set
                                // here do not change other drawables loaded from the same source.
                                entry.getValue().icon.mutate().setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
                                icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

                                final ImageView iconView = new ImageView(getContext());
                                iconView.setImageDrawable(icon);
                                iconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

                                // this will keep the size correct in the new LinearLayout
                                final LayoutParams params = new LayoutParams(96, 96, 17);
                                // Keeps 12 pixels of space on each side of every icon, inside its
                                // 96 pixel width.
                                iconView.setPadding(12, 0, 12, 0);
                                iconView.setLayoutParams(params);
                                // The entry is passed through, so the touch listener works on the
                                // same notification as the click listeners below.
                                iconView.setOnTouchListener(new IconTouchListener(this, params, iconView,
                                        entry));
                                iconView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                // Only items with a content intent are shown in the
                                                // box; a tap on any other icon does nothing.
                                                if (entry.getValue().contentIntent != null) {
                                                        messageBox.showNotification(entry.getValue());
                                                }
                                        }
                                });
                                iconView.setOnLongClickListener(new OnLongClickListener() {

                                        @Override
                                        public boolean onLongClick(View v) {
                                                // Clears the box whatever notification it shows, not
                                                // only the one for this icon.
                                                messageBox.clearNotification();
                                                // Only takes the view out of this bar; the entry
                                                // stays in NotificationRegistry.notifications.
                                                removeView(iconView);
                                                return true;
                                        }
                                });
                                addView(iconView);
                        }
                }
        }

        /**
         * Must be set before any icon is tapped or long pressed, since both listeners call into
         * it.
         */
        public void setMessageBox(MessageBox messageBox) {
                this.messageBox = messageBox;
        }

        public IconsWrapper(Context context, AttributeSet attrs) {
                super(context, attrs);
                this.context = context;
        }


}
