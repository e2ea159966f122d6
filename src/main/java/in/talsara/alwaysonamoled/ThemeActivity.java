/*
 * Before inflating, applies the dark parent theme when "themechange" is 1 and the light one when
 * it is 2 or absent; other values leave the theme unchanged. onCreate then checks the radio button
 * matching the stored "setting" number. Each View handler below writes its own number there using
 * two commits. Pressing back reloads the theme, finishes this screen and opens SettingsActivity as
 * the root of a new task.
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
 * Lets the user pick a clock face. The choice is stored as a number under "setting" in
 * talsaraPrefName.
 */
public class ThemeActivity extends AppCompatActivity {
 
    /**
     * Loaded again from the same preferences file in both onCreate and onBackPressed.
     */
    public SharedPreferences themePref;
    
    @Override
    public void onBackPressed(){
        themePref = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        int mode = themePref.getInt("themechange",2);
        if(mode == 1)
        {
            setTheme(R.style.AppThemeParentDark);
        }else if(mode == 2)
        {
            setTheme(R.style.AppThemeParent);
        }

        Intent backIntent = new Intent(this, SettingsActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the activities of the existing task and starts
        // SettingsActivity as its new root.
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
        startActivity(backIntent);
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        themePref = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        // The theme has to be set before super.onCreate and setContentView so the layout inflates
        // with it.
        int mode = themePref.getInt("themechange",2);
        if(mode == 1)
        {
            setTheme(R.style.AppThemeParentDark);
        }else if(mode == 2)
        {
            setTheme(R.style.AppThemeParent);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        RadioGroup radioGroup = findViewById(R.id.style);
        // With nothing stored, 6 checks s8VerticalClock. The numbers 12 and 14, and any value
        // outside 1 to 21, match no case and leave every button unchecked. Stored numbers map to
        // button IDs, not to handler names: 8 checks edgetime and 17 checks miclock.
        switch (prefs.getInt("setting", 6)) {
            case 1:
                radioGroup.check(R.id.g5clock);
                break;
            case 2:
                radioGroup.check(R.id.s7clock);
                break;
            case 3:
                radioGroup.check(R.id.s7calendar);
                break;
            case 4:
                radioGroup.check(R.id.analog);
                break;
            case 5:
                radioGroup.check(R.id.s8clock);
                break;
            case 6:
                radioGroup.check(R.id.s8VerticalClock);
                break;
            case 7:
                radioGroup.check(R.id.wordtime);
                break;
            case 8:
                radioGroup.check(R.id.edgetime);
                break;
            case 9:
                radioGroup.check(R.id.clock1);
                break;
            case 10:
                radioGroup.check(R.id.clock2);
                break;
            case 11:
                radioGroup.check(R.id.clock3);
                break;
            case 13:
                radioGroup.check(R.id.clock5);
                break;
            case 15:
                radioGroup.check(R.id.clock7);
                break;
            case 16:
                radioGroup.check(R.id.clock10);
                break;
            case 17:
                radioGroup.check(R.id.miclock);
                break;
            case 18:
                radioGroup.check(R.id.hugclock);
                break;
            case 19:
                radioGroup.check(R.id.bbclock);
                break;
            case 20:
                radioGroup.check(R.id.bbanalogclock);
                break;
            case 21:
                radioGroup.check(R.id.triangleclock);
                break;
        }


    }

    /**
     * Writes 2. Each handler removes "setting" and commits, then puts the new number and commits
     * again, so the stored value ends as that number. commit writes synchronously on the calling
     * thread.
     */
    public void s7clock(View v) {

        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 2);
        editor.commit();
    }
    /**
     * Writes 18, which onCreate shows by checking hugclock.
     */
    public void hugclock(View v) {

        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 18);
        editor.commit();
    }

    /**
     * Writes 19, shown as bbclock.
     */
    public void bbclock(View v) {

        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 19);
        editor.commit();
    }
    /**
     * Writes 4, shown as analog.
     */
    public void analog(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 4);
        editor.commit();
    }

    /**
     * Writes 20, shown as bbanalogclock.
     */
    public void bbanalogclock(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 20);
        editor.commit();
    }

    /**
     * Writes 1, shown as g5clock.
     */
    public void g5clock(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 1);
        editor.commit();
    }
    /**
     * Writes 3, shown as s7calendar.
     */
    public void s7calendar(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 3);
        editor.commit();
    }


    /**
     * Writes 5, shown as s8clock.
     */
    public void s8clock(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 5);
        editor.commit();
    }

    /**
     * Writes 6, the same value onCreate assumes when nothing is stored.
     */
    public void s8VerticalClock(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 6);
        editor.commit();
    }
    /**
     * Writes 7, shown as wordtime.
     */
    public void wordtime(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 7);
        editor.commit();
    }
    /**
     * Writes 8, which onCreate shows on the edgetime button.
     */
    public void edgeclock(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 8);
        editor.commit();
    }
    /**
     * Writes 9, shown as clock1.
     */
    public void clock1(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 9);
        editor.commit();
    }
    /**
     * Writes 10, shown as clock2.
     */
    public void clock2(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 10);
        editor.commit();
    }
    /**
     * Writes 11, shown as clock3.
     */
    public void clock3(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 11);
        editor.commit();
    }


    /**
     * Writes 13, shown as clock5.
     */
    public void clock5(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 13);
        editor.commit();
    }



    /**
     * Writes 15, shown as clock7.
     */
    public void clock7(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 15);
        editor.commit();
    }



    /**
     * Writes 16, shown as clock10.
     */
    public void clock10(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 16);
        editor.commit();
    }


    /**
     * Writes 17, which onCreate shows on the miclock button.
     */
    public void clock11(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 17);
        editor.commit();
    }
    /**
     * Writes 21, shown as triangleclock, the highest number onCreate handles.
     */
    public void triangleclock(View v) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "talsaraPrefName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("setting");
        editor.commit();
        editor.putInt("setting", 21);
        editor.commit();
    }

}
