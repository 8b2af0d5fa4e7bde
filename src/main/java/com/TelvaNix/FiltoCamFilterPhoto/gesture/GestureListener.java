/*
 * Turns raw touches into eight abstract callbacks: onTouch feeds each event to a GestureDetector,
 * whose inner listener classifies the event and calls the subclass. A fling becomes a swipe along
 * whichever axis moved further, but only when both its distance and its speed pass the thresholds.
 * Scrolls report only their vertical direction and are never consumed.
 */
package com.TelvaNix.FiltoCamFilterPhoto.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches on a view into swipes in four directions, single and double taps and
 * vertical scrolls.
 */
public abstract class GestureListener implements View.OnTouchListener {

    /**
     * Minimum travel in pixels and minimum fling speed in pixels per second; a fling short of
     * either is ignored.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector detector;

    public GestureListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture; GestureDetector delivers the later scroll,
                // fling and tap events only once onDown accepts it.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureListener.this.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so a positive value
                // means the finger moved up.
                if (distanceY > 0) {
                    onScrollUp();
                } else if (distanceY < 0) {
                    onScrollDown();
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Example: dx 150, dy -40 and velocityX 300 take the horizontal branch and report
                // a right swipe; a dx of 80 would fall under the 100-pixel minimum and return
                // false.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                        return false;
                    }
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else {
                    if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY) {
                        return false;
                    }
                    if (dy > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public abstract void onSwipeUp();

    public abstract void onSwipeDown();

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();

    public abstract void onDoubleTap();

    public abstract void onSingleTap();

    public abstract void onScrollUp();

    public abstract void onScrollDown();
}
