/*
 * Draws stroked circles centred in the view, each shrinking from maxRadius toward initialRadius
 * while growing more opaque over duration milliseconds. start() sets running and runs
 * rippleRunnable, which adds a Ripple and reposts itself every speed milliseconds until stop()
 * clears the flag. onDraw paints ripples that are still alive, drops expired ones, and redraws
 * every 10 ms while any remain. Ripples read the view's duration, interpolator and radii on every
 * draw, so the setters also change ripples already on screen. maxRadius follows the view size
 * unless setMaxRadius fixes it.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 语音录音波纹效果
 */
public class SpeechInputWaveView extends View {
    /**
     * Radius in pixels that a ripple reaches at the end of its life.
     */
    private float initialRadius = 100;
    /**
     * Radius a ripple starts at; derived from the view size in onSizeChanged until setMaxRadius is
     * called.
     */
    private float maxRadius;
    /**
     * Fraction of the shorter side used for maxRadius, e.g. a 300x200 view at 0.5 gives 100.
     */
    private float maxRadiusRate = 0.5f;
    private long duration = 500;
    /**
     * Milliseconds between ripples; addRipple also uses it as the minimum gap.
     */
    private int speed = 400;
    private Interpolator interpolator = new LinearInterpolator();
    private List<Ripple> ripples = new ArrayList<>();
    private boolean running;
    private long lastRippleTime;
    private boolean maxRadiusSet;
    /**
     * Checks running before adding, so stop() ends the loop on the next tick; a post already
     * queued simply exits.
     */
    private Runnable rippleRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addRipple();
                postDelayed(this, speed);
            }
        }
    };
    private Paint paint;

    public SpeechInputWaveView(Context context) {
        this(context, null);
    }

    public SpeechInputWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(10);
        setStyle(Paint.Style.STROKE);
    }

    private void addRipple() {
        long now = System.currentTimeMillis();
        // Keeps ripples at least speed ms apart even if two posted runnables are live, e.g. after
        // stop() then start() before the queued post fires.
        if (now - lastRippleTime < speed) {
            return;
        }
        Ripple ripple = new Ripple();
        ripples.add(ripple);
        // Starts the redraw loop, because onDraw only reposts itself while ripples exist.
        invalidate();
        lastRippleTime = now;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (!running) {
            running = true;
            // Runs synchronously, so the first ripple appears immediately rather than after speed
            // ms.
            rippleRunnable.run();
        }
    }

    /**
     * Ripples already added still play out their full duration, because onDraw keeps drawing them
     * until they expire.
     */
    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Ripple> iterator = ripples.iterator();
        while (iterator.hasNext()) {
            Ripple ripple = iterator.next();
            if (System.currentTimeMillis() - ripple.startTime < duration) {
                //绘制出波纹
                paint.setAlpha(ripple.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, ripple.getRadius(), paint);
            } else {
                // Expired ripples are removed through the iterator so the list can shrink during
                // the loop without a ConcurrentModificationException.
                iterator.remove();
            }
        }
        // The 10 ms redraw loop stops on its own once the last ripple has expired.
        if (ripples.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            // An explicit setMaxRadius value survives size changes.
            maxRadius = (Math.min(w, h)) * maxRadiusRate / 1.0f;
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    /**
     * 波纹对象
     */
    private class Ripple {
        private long startTime;

        public int getAlpha() {
            // percent runs from 1 at creation to 0 at expiry; with the linear interpolator,
            // halfway gives alpha 127, and at creation 0 is raised to 20.
            float percent = (1.0f - (System.currentTimeMillis() - startTime) * 1.0f / duration);
            //透明度随时间向255变化，最低为20
            int alpha = (int) ((1 - interpolator.getInterpolation(percent)) * 255);
            return alpha < 20 ? 20 : alpha;
        }

        public float getRadius() {
            float percent = (1.0f - (System.currentTimeMillis() - startTime) * 1.0f / duration);
            //让半径从maxRadius逐渐变为initialRadius
            float radius = initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
            return radius;
        }

        public Ripple() {
            startTime = System.currentTimeMillis();
        }
    }
}
