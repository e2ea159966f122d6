/*
 * Shows the current time and date in separate text views for hour, minute, second, AM/PM marker,
 * day of month, month and year, all inflated from a layout into this LinearLayout. The constructor
 * builds a Calendar in the default time zone and reads the 24-hour and seconds options from styled
 * attributes. It then applies fixed resource colors, fills the views once with updateTime, and
 * posts a ClockTickRunnable built on this view to run one second later on a new Handler.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay.AttrIds;
import app.overlay.ClockTickRunnable;

import java.util.Calendar;
import java.util.TimeZone;

public class TextClock extends LinearLayout {


    public static final int DEFAULT_STYLE =0;
    public TextView hourView;
    public TextView minuteView;
    public TextView dayView;
    public TextView monthView;
    public TextView yearView;
    public TextView meridianView;
    public TextView secondView;
    public boolean use24Hour;
    public boolean showSeconds;
    public Calendar calendar;

    public TextClock(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_STYLE);

        // The zone is captured once here; the Calendar keeps it even if the device zone changes
        // later.
        String timezone = TimeZone.getDefault().getID();
        if (timezone != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        } else {
            calendar = Calendar.getInstance();
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.textClockAttrs, 0, 0);

        //Inflate R.layout.text_clock_layout into this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.text_clock_layout,this);

        hourView = findViewById(R.id.hour);
        minuteView = findViewById(R.id.minute);
        dayView = findViewById(R.id.day);
        monthView = findViewById(R.id.month);
        meridianView= findViewById(R.id.meridian);
        secondView= findViewById(R.id.second);
        yearView = findViewById(R.id.year);

        try {
            // Index 1 of AttrIds.textClockAttrs selects 24-hour mode (off by default), and index 2
            // shows seconds (on by default). The array is recycled even if a read throws.
            use24Hour = typedArray.getBoolean(1,false);
            showSeconds = typedArray.getBoolean(
                    2, true);
        } finally {
            typedArray.recycle();
        }

        // Starting colors: hour in accent, month and AM/PM in Chartreuse, the other texts in
        // bbtheme, and the separator in Yellow.
        hourView.setTextColor(getResources().getColor(R.color.accent));
        minuteView.setTextColor(getResources().getColor(R.color.bbtheme));
        dayView.setTextColor(getResources().getColor(R.color.bbtheme));
        yearView.setTextColor(getResources().getColor(R.color.bbtheme));
        monthView.setTextColor(getResources().getColor(R.color.Chartreuse));
        meridianView.setTextColor(getResources().getColor(R.color.Chartreuse));
        secondView.setTextColor(getResources().getColor(R.color.bbtheme));
        findViewById(R.id.separador).setBackgroundColor(getResources().getColor(R.color.Yellow));

        // GONE removes the seconds view from the layout as well as hiding it.
        if (!showSeconds) {
            secondView.setVisibility(GONE);
        }

        // Filled now so the views show the time before the first tick runs.
        updateTime();
        new Handler().postDelayed(new ClockTickRunnable(this),1000);

    }

    /**
     * Applies one color to every text view and to the separator background, replacing the per-view
     * colors set in the constructor.
     */
    private void setColor(int color){
        hourView.setTextColor(color);
        minuteView.setTextColor(color);
        dayView.setTextColor(color);
        yearView.setTextColor(color);
        monthView.setTextColor(color);
        meridianView.setTextColor(color);
        secondView.setTextColor(color);
        this.findViewById(R.id.separador).setBackgroundColor(color);
    }

    public final void updateTime() {
        // Resets the shared calendar to the current time. Every view below reads this one
        // snapshot, so they all agree with each other.
        calendar.setTimeInMillis(System.currentTimeMillis());

        // In 12-hour mode the "h" pattern gives 1 to 12. Hours are not zero-padded, so 09:05:07
        // shows hour 9, minute 05 and ":07".
        hourView.setText(DateFormat.format((use24Hour) ? "H" : "h", calendar));
        minuteView.setText(DateFormat.format("mm",calendar));
        secondView.setText(new StringBuilder().append(":").append(DateFormat.format("ss",calendar)).toString());
        // The AM/PM marker is set in 24-hour mode as well.
        meridianView.setText(DateFormat.format("a",calendar));
        // Day and year are plain numbers with no padding, so the 5th shows "5".
        dayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // MMM gives the short month name for the current locale.
        monthView.setText(DateFormat.format("MMM",calendar));
        yearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
    }


}
