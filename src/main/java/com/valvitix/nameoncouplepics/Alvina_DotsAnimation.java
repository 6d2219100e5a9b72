/*
 * A view that draws a horizontal row of filled circles and highlights one of them, moving the
 * highlight back and forth. Every constructor calls initView, which sets the two paints and calls
 * restartAnimation. That posts DotStepper on the view's handler, and each run moves activeIndex by
 * step, turns at either end, invalidates so onDraw repaints with the new index, and posts itself
 * again after 300 ms. onDetachedFromWindow removes the pending runnable, which ends the loop.
 */
package com.valvitix.nameoncouplepics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class Alvina_DotsAnimation extends View {

    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Handler handler = new Handler();

    // index of the dot that is active. the activePaint will be used for its paint
    private int activeIndex = 0;

    private int measuredWidth;

    private int measuredHeight;

    private float dotRadius;

    private int dotSpacing = 4;

    private int dotsCount = 5;

    /**
     * Direction of travel, +1 or -1; DotStepper flips it at either end of the row.
     */
    private int step = 1;

    private Runnable stepRunnable = new DotStepper();


    public Alvina_DotsAnimation(Context context) {
        super(context);
        initView(context);
    }

    public Alvina_DotsAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Alvina_DotsAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        dotRadius = 10;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.parseColor("#ffffff"));

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.parseColor("#8a8787"));

        restartAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(stepRunnable);
    }


    /**
     * Only stores the count; the new value is used from the next step and the next draw.
     */
    public void setDotsCount(int count) {
        this.dotsCount = count;
    }


    public void restartAnimation() {
        // Starting at -1 means the first run, which adds step 1, lights dot 0.
        activeIndex = -1;
        step = 1;
        // Removing before posting keeps a single stepping loop queued, even when this is called
        // repeatedly.
        handler.removeCallbacks(stepRunnable);
        handler.post(stepRunnable);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Height ignores heightMeasureSpec and is the diameter plus vertical padding, e.g. radius
        // 10 with no padding gives 20.
        measuredHeight = (int) dotRadius * 2 + getPaddingBottom() +
                getPaddingTop();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With 5 dots of radius 10 and spacing 4 this is 5*20 + 4*4 = 116.
        float totalDotsWidth = dotsCount * (dotRadius * 2) + (dotsCount - 1) * dotSpacing;

        float cx = (measuredWidth - totalDotsWidth) / 2;

        float cy = measuredHeight / 2;

        for (int i = 0; i < dotsCount; i++) {

            if (i == activeIndex) {
                canvas.drawCircle(cx, cy, dotRadius, activePaint);
            } else {
                canvas.drawCircle(cx, cy, dotRadius, inactivePaint);
            }
            // Each dot moves x by one diameter plus one gap, 24 pixels with the defaults.
            cx += (dotRadius * 2) + dotSpacing;
        }

    }

    class DotStepper implements Runnable {

        @Override
        public void run() {
            activeIndex += step;

            // Reached only when going left from dot 0, so the highlight bounces to dot 1; with 5
            // dots the order is 0,1,2,3,4,3,2,1,0,1 and so on.
            if (activeIndex < 0) {
                activeIndex = 1;
                step = 1;

            } else if (activeIndex > dotsCount - 1) {

                // With one dot dotsCount-2 is -1, so the index stays at 0 instead of going
                // negative.
                if (dotsCount-2 >= 0) {
                    activeIndex = dotsCount - 2;
                    step = -1;
                } else {
                    activeIndex = 0;
                    step = 1;
                }
            }

            invalidate();
            // Reschedules itself, so the loop runs until restartAnimation removes the callback or the
            // view is detached.
            handler.postDelayed(stepRunnable, 300);
        }

    }

}
