/*
 * Builds one activity of this package under Robolectric and prints its visible view tree. A sticky
 * battery intent is planted first, so code that reads battery state while the activity is created
 * finds a value. The main looper is then advanced, and print walks the decor view depth first.
 */
package in.talsara.alwaysonamoled;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts an activity of the manifest as Android would (MainActivity, or -Dactivity=SimpleName),
 * runs it for a few seconds and prints what its screen shows. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        // The cast is unchecked, so a class that is not an Activity is not rejected on this line.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("in.talsara.alwaysonamoled." + name);
        // Android always holds a sticky battery broadcast; Robolectric starts with none.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // setup() runs create, start, post-create, resume and visible, so the view tree exists
        // before the loop below.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Each round sleeps one real second, so wall-clock reads move, then advances the main
        // looper's clock by a second and runs the tasks that come due, about three seconds of app
        // time in all.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The tree is printed even when the activity called finish during launch or in those
        // seconds; the suffix marks that case.
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Prints one line per view, indented two spaces per depth, and skips a view that is not
     * VISIBLE together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName throws for an id that has no resource entry, such as one from
        // View.generateViewId.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
