/*
 * Draws a single filled, antialiased circle whose color is set through setBallColor and is black
 * until then.
 */
package com.ixlator.flood;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/* A class for basically drawing a colored circle (in other words a ball!) */
public class BallView extends View {
    private final Paint paint;
    /**
     * Half the view width, recomputed in onSizeChanged; the circle is drawn centred at (radius,
     * radius), so it touches the left and top edges.
     */
    private float radius;

    public void setBallColor(int color) {
        paint.setColor(color);
        // invalidate schedules a redraw with the new color.
        invalidate();
    }

    // Constructor called from inflater
    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setAntiAlias(true); // Sets antialiasing
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(radius, radius, radius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division, so an odd width of 81 gives a radius of 40.
        radius = w / 2;
    }
}
