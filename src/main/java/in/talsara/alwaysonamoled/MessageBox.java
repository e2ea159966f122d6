/*
 * Card that shows one notification: showNotification fills its title, message, app name and icon
 * from a NotificationListener.NotificationItem and keeps that item as the current one.
 * clearNotification blanks those same views, and setOnClickListener hands listeners to the card
 * rather than to this layout. The icon colour depends on the "themechanged" value in the
 * "talsaraPrefName" preferences.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;

public class MessageBox  extends LinearLayout {

    public Context context;
    public NotificationListener.NotificationItem currentNotification;
    /**
     * Field initialisers run after the super constructor call, so getContext already returns the
     * context here.
     */
    public SharedPreferences prefs = getContext().getSharedPreferences("talsaraPrefName",
            Context.MODE_PRIVATE);

    public MessageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Must run before showNotification, clearNotification or setOnClickListener. They look up
     * views from this layout and would get null otherwise. Each call drops the card added before,
     * so the box holds one card.
     */
    public void inflateMessageBox(boolean horizontal) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        removeAllViews();
        // With a null root the inflated card gets this LinearLayout's default layout params
        // instead of those in its own layout file.
        addView(layoutInflater.inflate(R.layout.message_box_horizontal,
                null));
        // Read again so later lookups see the same preference store through this instance.
        prefs = getContext().getSharedPreferences("talsaraPrefName",
                Context.MODE_PRIVATE);

        CardView cardViewBg= findViewById(R.id.message_box);
    }

    public NotificationListener.NotificationItem getCurrentNotification() {
        return currentNotification;
    }

    public void showNotification(NotificationListener.NotificationItem item) {
        // A title equal to the text "null" counts as no item: the current notification and the
        // views stay as they were.
        if (item == null || item.title.equals("null"))
            return;

        currentNotification = item;
        // Stops any animation left running on the card before new content is shown.
        if (findViewById(R.id.message_box).getAnimation() != null)
            findViewById(R.id.message_box).clearAnimation();

        Animation blinkNotificationAnimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        blinkNotificationAnimation.setDuration(500); // duration - half a second
        blinkNotificationAnimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        blinkNotificationAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation indefinitely
        // REVERSE plays each repeat from 0 back to 1, so one full blink takes 500 plus 500, that
        // is 1000 ms.
        blinkNotificationAnimation.setRepeatMode(Animation.REVERSE);

        ((TextView)findViewById(R.id.message_box_title)).setText(item.title);
        ((TextView)findViewById(R.id.message_box_message)).setText(item.text);


        // Read on each call, so a theme chosen since the last notification is used.
        prefs = getContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        // An unset value counts as 1 and gives the white128 tint; 2 gives black; any other value
        // leaves the previous icon in the view.
        if (prefs.getInt("themechanged", 1) == 1) {
            // mutate keeps the filter on this item's drawable instead of on others that share its
            // state.
            item.icon.mutate().setColorFilter(ContextCompat.getColor(context, R.color.white128),
                            PorterDuff.Mode.SRC_ATOP);
            ((ImageView)findViewById(R.id.message_box_icon)).setImageDrawable(item.icon);

        } else if (prefs.getInt("themechanged", 1) == 2) {
            item.icon.mutate().setColorFilter(ContextCompat.getColor(context, R.color.black),
                    PorterDuff.Mode.SRC_ATOP);
            ((ImageView)findViewById(R.id.message_box_icon)).setImageDrawable(item.icon);
        }

        ((TextView)findViewById(R.id.message_app_name)).setText(item.appName);

    }

    /**
     * Blanks the views but keeps currentNotification, so getCurrentNotification still returns the
     * last item shown.
     */
    public void clearNotification() {
        ((TextView)findViewById(R.id.message_box).findViewById(R.id.message_box_title)).setText("");
        ((TextView)findViewById(R.id.message_box).findViewById(R.id.message_box_message)).setText("");
        ((ImageView)findViewById(R.id.message_box).findViewById(R.id.message_box_icon)).setImageBitmap(null);
        ((TextView)findViewById(R.id.message_box).findViewById(R.id.message_app_name)).setText("");
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes on the inner card, so clicks on this layout's own area outside the
        // card are not passed to it.
        findViewById(R.id.message_box).setOnClickListener(l);
    }


}
