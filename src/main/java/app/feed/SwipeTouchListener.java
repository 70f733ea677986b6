/*
 * Feeds every touch on a view to a GestureDetector and turns its events into the hooks onSwipeUp,
 * onSwipeDown and onTouchDown. The inner listener classifies a fling by its dominant axis. A
 * vertical fling over 100 px that is faster than 100 px/s calls a swipe hook. For example, diffX
 * 30, diffY 150 and velocityY 400 reach onSwipeUp because diffY is positive.
 */
package app.feed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private SwipeGestureListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // An equal horizontal and vertical distance counts as vertical.
                if (Math.abs(diffX) <= Math.abs(diffY)) {
                    if (Math.abs(diffY) > 100.0f && Math.abs(velocityY) > 100.0f) {
                        if (diffY > 0.0f) {
                            SwipeTouchListener.this.onSwipeUp();
                        } else {
                            SwipeTouchListener.this.onSwipeDown();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                    // Horizontal swipes are accepted but trigger no action.
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true tells the detector the gesture is handled, so the rest of the touch
            // stream keeps arriving and flings can be detected.
            SwipeTouchListener.this.onTouchDown();
            return true;
        }
    }

    public void onSwipeUp() {
        throw null;
    }

    public void onSwipeDown() {
        throw null;
    }

    public void onTouchDown() {
        throw null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned as this listener's result, so the view receives later
        // events only while the detector reports them handled.
        return this.gestureDetector.onTouchEvent(event);
    }

    public SwipeTouchListener(Context ctx) {
        this.gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }
}
