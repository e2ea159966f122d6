/*
 * Draws an animated radar: a light grey disc with evenly spaced rings and a crosshair, under a
 * circle filled with a turning sweep gradient. Each onDraw advances angle by 3 degrees and posts
 * another redraw 20 ms later, so the view keeps redrawing itself while shown. The rotation
 * computed in one frame is applied in the next. onMeasure asks for 200 by 200 unless the parent
 * fixes or caps the size.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class RadarScanView extends View {
    public int centerX,centerY;
    public  int radius = 0;
    public  int ringCount = 3;
    public  int sweepColor = Color.BLACK;
    public int angle;

    public Paint fillPaint;
    public Paint strokePaint;
    public Paint sweepPaint;

    public Matrix mMatrix;
    public SweepGradient mSweepGradient;

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.LTGRAY);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);

        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepPaint.setStyle(Paint.Style.FILL);
        sweepPaint.setColor(Color.BLACK);
        sweepPaint.setStrokeWidth(2);

        mMatrix = new Matrix();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerX = getWidth()/2;
        // centerY and radius also come from the width, so the radar is a circle as wide as the
        // view whose top touches the view's top edge.
        centerY = getWidth()/2;
        radius = getWidth()/2;


        sweepPaint.setShader(null);

        //first move to center
        canvas.translate(centerX, centerY);
        canvas.drawCircle(0, 0, radius, fillPaint);

        //draw circles
        for(int i=0; i<ringCount ; i++)
        {
            // Rings shrink in equal steps. Radius 100 with ringCount 3 gives 100, 67 and 34,
            // because 1 * 100 / 3 = 33 and 2 * 100 / 3 = 66 under integer division.
            canvas.drawCircle(0, 0, radius-i*radius/ringCount, strokePaint);
        }

        //draw horizontal line
        canvas.drawLine(-radius, 0, radius, 0, strokePaint);
        //draw vertical line
        canvas.drawLine(0, -radius, 0, radius, strokePaint);


        //setup colors for shader
        mSweepGradient = new SweepGradient(0, 0, Color.TRANSPARENT, sweepColor);
        sweepPaint.setShader(mSweepGradient);
        //concatenate matrix
        canvas.concat(mMatrix);
        //draw sweeper
        canvas.drawCircle(0, 0, radius, sweepPaint);

        //rotate sweep at every redraw
        angle += 3;
        // 3 degrees every 20 ms is about 150 degrees a second, or a full turn in roughly 2.4 s,
        // not counting draw time.
        postInvalidateDelayed(20);//controls speed of sweeper rotation
        mMatrix.reset();
        mMatrix.setRotate(angle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int desiredWidth = 200;
        int desiredHeight = 200;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // AT_MOST caps the 200 default at the limit, so a 150 px limit gives 150. UNSPECIFIED
            // takes 200 as is.
            width = (widthMode == MeasureSpec.AT_MOST) ? Math.min(desiredWidth, widthSize) : desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (heightMode == MeasureSpec.AT_MOST) ? Math.min(desiredHeight, heightSize) : desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }


}
