/*
 * Lets the user pick one of six wallpaper options and keeps the choice in the private
 * "talsaraPrefName" preferences. On creation it applies the theme saved under "themechange",
 * inflates the layout and checks the radio button that matches the saved "wallpaper" int. Each of
 * the six handler methods writes its own fixed value, 0 for none and 1 to 5 otherwise, so
 * reopening the screen shows the last tap. Back navigation finishes this screen and launches
 * SettingsActivity as the root of a new task.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen for picking a wallpaper. The choice is stored as an int from 0 to 5 under "wallpaper" in
 * "talsaraPrefName".
 */
public class Wallpapertheme extends AppCompatActivity {

    /**
     * Fetched again in both onCreate and onBackPressed, and read only to get the theme.
     */
    public SharedPreferences preferences;

    @Override
    public void onBackPressed() {
        preferences = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);

        // A value of 1 selects the dark theme and 2 the default one. Any other value leaves the
        // current theme unchanged.
        int theme = preferences.getInt("themechange", 2);

        switch (theme) {
            case 1:
                setTheme(R.style.AppThemeParentDark);
                break;
            case 2:
                setTheme(R.style.AppThemeParent);
                break;
        }


        Intent backIntent = new Intent(Wallpapertheme.this, SettingsActivity.class);
        // Together with NEW_TASK, CLEAR_TASK clears the activities already in the task, so
        // SettingsActivity becomes its only entry.
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
        startActivity(backIntent);
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        preferences = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);

        int theme = preferences.getInt("themechange", 2);

        // The theme is set before super.onCreate so that the layout inflates with it. When
        // "themechange" was never saved, the default 2 picks AppThemeParent.
        switch (theme) {
            case 1:
                setTheme(R.style.AppThemeParentDark);
                break;
            case 2:
                setTheme(R.style.AppThemeParent);
                break;
        }


        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallpaper_themes);

        SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);

        RadioGroup wallpaperGroup;

        wallpaperGroup = findViewById(R.id.wallpaper);

        // The default 0 checks wallNone on first use. A stored value outside 0 to 5 matches no
        // case, so no button is checked.
        int wallpaper = sharedPrefs.getInt("wallpaper", 0);

        switch (wallpaper) {
            case 0:
                wallpaperGroup.check(R.id.wallNone);
                break;
            case 1:
                wallpaperGroup.check(R.id.wall1);
                break;
            case 2:
                wallpaperGroup.check(R.id.wall2);
                break;
            case 3:
                wallpaperGroup.check(R.id.wall3);
                break;
            case 4:
                wallpaperGroup.check(R.id.wall4);
                break;
            case 5:
                wallpaperGroup.check(R.id.wall5);
                break;
        }

    }

    /**
     * The View parameter gives this method the signature Android requires for a click handler
     * named in a layout.
     */
    public void wall1(View v) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key is removed and committed before the new value is put and committed again.
        // Because commit writes synchronously, the value is stored by the time the method returns.
        editor.remove("wallpaper");
        editor.commit();
        editor.putInt("wallpaper", 1);
        editor.commit();
    }

    public void wall2(View v) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("wallpaper");
        editor.commit();
        editor.putInt("wallpaper", 2);
        editor.commit();
    }

    public void wall3(View v) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("wallpaper");
        editor.commit();
        editor.putInt("wallpaper", 3);
        editor.commit();
    }

    public void wall4(View v) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("wallpaper");
        editor.commit();
        editor.putInt("wallpaper", 4);
        editor.commit();
    }

    public void wall5(View v) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("wallpaper");
        editor.commit();
        editor.putInt("wallpaper", 5);
        editor.commit();
    }

    /**
     * Stores 0, the same value onCreate falls back to when the key is absent.
     */
    public void wallNone(View v) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("wallpaper");
        editor.commit();
        editor.putInt("wallpaper", 0);
        editor.commit();
    }

}
