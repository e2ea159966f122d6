package in.talsara.alwaysonamoled;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.overlay.ClockTickThread;
import app.overlay.NotificationClearListener;
import app.overlay.support.NotificationOpenListener;
import app.overlay.NotificationRegistry;

/**
 * Full-screen landscape always-on display showing the date, time, battery level and the active
 * notification, kept over the lock screen until a double tap closes it.
 */
public class Edge extends AppCompatActivity {

    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    public SharedPreferences preferences;


    // Broadcast receivers
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver () {

        public void onReceive(Context context , Intent intent) {

            // Instantiating an animation reference variable
            // Declaring required animation(fade in and out) attributes
            Animation anim = new AlphaAnimation( 1.0f , 0f);
            // Each fade leg lasts 500 ms, so with REVERSE and INFINITE repeat the alpha goes 1 to
            // 0 to 1 every second.
            anim.setDuration( 500);
            anim.setInterpolator( new LinearInterpolator() );
            anim.setRepeatCount( Animation.INFINITE );
            anim.setRepeatMode( Animation.REVERSE );

            // Checking registry for being empty
            if( NotificationRegistry.notifications.get (
                    NotificationRegistry.findActiveNotificationKey () ) == null ) {
                // If there is no entry for the active key, nothing changes and the views keep
                // whatever they showed before.
                return;
            }

            // Getting notification elements from the notification Registry
            NotificationListener.NotificationItem item = NotificationRegistry.notifications.get (
                    NotificationRegistry.findActiveNotificationKey () );

            // Checking for notification elements
            if( item == null ) {
                return;
            }

            // Checking for a notification sender
            if( !item.title.equals( "null" ) ) {

                // Finding notification elements and setting the view to them
                TextView titleView = findViewById( R.id.noti_title );
                // Finding the associated title id to set the text view
                titleView.setText( "From: " + item.title );
                // Now for the message .
                TextView messageView = findViewById( R.id.noti_text );
                // Setting the message to the textview
                messageView.setText( item.text );
                // Finding the associated image id and setting it to the image view
                ImageView iconView = findViewById( R.id.noti_image );
                // mutate gives this drawable its own state, so the tint does not spread to other
                // drawables that share the same constant state.
                Drawable iconDrawable = item.icon.mutate();
                // Set the colors and apply the id to our background
                iconDrawable.setColorFilter( ContextCompat.getColor( getApplicationContext(), R.color.bbtheme ),
                        PorterDuff.Mode.SRC_ATOP );
                // Set the image view by Icon
                iconView.setImageDrawable( iconDrawable );
                // Now finally set all the elements visible and listen to user click .
                findViewById( R.id.noti_image ).setVisibility( View.VISIBLE );
                findViewById( R.id.noti_title ).setVisibility( View.VISIBLE );
                findViewById( R.id.noti_text ).setVisibility( View.VISIBLE );
                // Setting onClickListeners Like normal notifications .
                findViewById( R.id.noti_image ).setOnClickListener( new NotificationOpenListener( Edge.this ) );
                // A tap on the icon opens the notification and a long press clears it; both
                // listeners receive this activity.
                findViewById( R.id.noti_image ).setOnLongClickListener( new NotificationClearListener( Edge.this ) );

            }
            else{
                // If the notification sender is "null", hide the views from the user
                findViewById(R.id.noti_title).setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the views' layout space, unlike GONE.
                findViewById(R.id.noti_text).setVisibility(View.INVISIBLE);
                findViewById(R.id.noti_image).setVisibility(View.INVISIBLE);
            }
        }
    };

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver () {

        public void onReceive(Context context , Intent intent) {
            // A missing "level" extra shows as 0%; the raw level is printed, so level 57 becomes
            // "57%".
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryText.setText(level+"%");
        }
    };

    public Edge() {
        // Receiver that stops the proximity service and closes this activity; it is never registered
        new BroadcastReceiver () {
            @Override
            public void onReceive(Context context , Intent intent) {
                stopService( new Intent( Edge.this , AlwaysOnProximity.class ) );
                finish();
            }
        };
    }

    public TextView batteryText;

    public View fullscreenContent;

    @Override
    public void onCreate ( Bundle savedInstanceState ) {

        // Determines whether or not the theme has been changed .
        preferences = getSharedPreferences ( "talsaraPrefName", Context.MODE_PRIVATE );
        // Reads "themechanged" with a default of 1 (dark), which is a different key and default
        // from the "themechange" key used by the about screen.
        int theme = preferences.getInt ( "themechanged" , 1 );

        if( theme == 1 ) {
            setTheme ( R.style.AppThemeParentDark );
        } else if ( theme == 2 ) {
            setTheme ( R.style.AppThemeParent );
        }

        // Setting the orientation to horizontally (landscape) ..
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        // Theme and orientation are set before super.onCreate so the first layout already uses
        // them.
        super.onCreate ( savedInstanceState );

        // using the parent layout to set the super view ..
        setContentView( R.layout.activity_edge);

        // These flags let the window show over the keyguard, turn the screen on, and keep it on
        // while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Now setting the view to full screen .
        fullscreenContent = findViewById(R.id.fullscreen_content);
        fullscreenContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // When the system bars come back, we have to hide them again .
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener () {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The flags are only reapplied when the fullscreen bit has dropped; reapplying
                // fires this listener again with the bit set, which ends the cycle.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    fullscreenContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });

        // Getting battery infos pushes it to the textView
        batteryText = findViewById(R.id.batteryTxt);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once and
        // fills the text before the first change arrives.
        this.registerReceiver(batteryReceiver , ifilter);

        String date;
        // android.icu formatting needs API 24; on older devices the date is null and the view
        // shows nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // "EEEE, MMM d" gives text such as "Monday, Jan 5".
            date = new SimpleDateFormat("EEEE, MMM d").format(Calendar.getInstance());
        }
        else{
            date = null;
        }

        ((TextView) findViewById(R.id.dTxt)).setText(date);

        // Getting time and updating it
        String time = formatTime();
        ((TextView) findViewById(R.id.hTxt)).setText(time);
        new ClockTickThread(Edge.this).start();

        // SharedPreferences Values Preferences enabled
        preferences = PreferenceManager.getDefaultSharedPreferences ( this );

        // Checking and listening to user Tap using gestureDetector method
        fullscreenContent.setOnTouchListener( new View.OnTouchListener () {
            public final GestureDetector gestureDetector = new GestureDetector(Edge.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Broadcasting the close request
                    sendBroadcast( new Intent( "close_aop" ) );
                    // Closing this activity ..
                    Edge.this.finish();
                    // "close_aop" is broadcast to other components before this activity finishes.
                    return super.onDoubleTap( e );
                }
            } );

            public boolean onTouch( View v , MotionEvent event ) {
                // Every event is fed to the detector, and returning true keeps the gesture stream
                // arriving so the second tap of a double tap is seen.
                gestureDetector.onTouchEvent( event );
                v.performClick();
                return true;
            }
        } );

        registerReceiver( notificationReceiver , new IntentFilter("new_notification") );

    }

    @TargetApi(Build.VERSION_CODES.N)
    public final String formatTime () {
        preferences =
                PreferenceManager.getDefaultSharedPreferences ( this );

        // When "hour" is true the 12-hour "hh:mm" format is used with no AM/PM marker, so 14:05
        // shows as "02:05".
        String format = preferences.getBoolean ( "hour", false)
                ? "hh:mm" : "HH:mm";

        return new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Both receivers are registered in onCreate, so each is unregistered here exactly once.
        unregisterReceiver( batteryReceiver );
        unregisterReceiver( notificationReceiver );
    }

    /**
     * Back, volume and every other key are swallowed, which leaves the double tap as the only way
     * to close.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key press
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the window is taken of focus (i.e. home or recents is pressed) bring this task back to the front
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService( Context.ACTIVITY_SERVICE );
        // Whenever this activity pauses, its task is brought back to the front; moveTaskToFront
        // requires the REORDER_TASKS permission.
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
