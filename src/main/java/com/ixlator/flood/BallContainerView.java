/*
 * Lays out six BallView children in a horizontal row and sizes them from its own measured width.
 * The children come from the ball_board layout, which is inflated into this view in the
 * constructor. They are cached by position, so that layout must supply BallView instances at
 * indices 0 to 5.
 */
package com.ixlator.flood;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

// The container view for BallView objects
public class BallContainerView extends LinearLayout {
    // Child views
    private BallView ball1;
    private BallView ball2;
    private BallView ball3;
    private BallView ball4;
    private BallView ball5;
    private BallView ball6;

    private void inflateBalls(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Inflate children view from XML
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become direct children of this container and
        // getChildAt can reach them; the casts below throw if a child at those indices is not a
        // BallView.
        inflater.inflate(R.layout.ball_board, this, true);

        // Initialize references to all children
        ball1 = (BallView) getChildAt(0);
        ball2 = (BallView) getChildAt(1);
        ball3 = (BallView) getChildAt(2);
        ball4 = (BallView) getChildAt(3);
        ball5 = (BallView) getChildAt(4);
        ball6 = (BallView) getChildAt(5);
    }

    /**
     * Width and height are both set to ballSize, so each ball gets a square box.
     */
    private void layoutBall(BallView ball, int ballSize, int leftMargin) {
        LayoutParams layoutParams = (LayoutParams) ball.getLayoutParams();
        layoutParams.width = ballSize;
        layoutParams.height = ballSize;
        layoutParams.leftMargin = leftMargin;
        ball.setLayoutParams(layoutParams);
    }

    // Constructor called from inflater
    public BallContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBalls(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Skips the resizing when the bounds are unchanged. The setLayoutParams calls request
        // another layout, and without this check every pass would schedule the next one.
        if (!changed) {
            return;
        }

        int margin = (int) getResources().getDimension(R.dimen.BallBoard_margin);
        // Each of the six slots is a sixth of the width minus one margin: a width of 600 and a
        // margin of 20 give 80. The first ball gets half a margin on its left and the rest get a
        // full one, so 6*80 + 10 + 5*20 = 590, which leaves half a margin at the right.
        int ballSize = (getMeasuredWidth() / 6) - margin;
        layoutBall(ball1, ballSize, margin / 2);
        layoutBall(ball2, ballSize, margin);
        layoutBall(ball3, ballSize, margin);
        layoutBall(ball4, ballSize, margin);
        layoutBall(ball5, ballSize, margin);
        layoutBall(ball6, ballSize, margin);
    }
}
