/*
 * Runnable that dispatches a stored MotionEvent to a WebView when it runs, doing nothing if the
 * WebView is null.
 */
package app.feed;

import android.view.MotionEvent;
import android.webkit.WebView;

public class WebTouchTask implements Runnable {
    public final MotionEvent event;
    public final WebView view;

    @Override
    public void run() {
        // Dispatch happens only when a view was given, and the event passes through unchanged.
        if (this.view != null) {
            this.view.dispatchTouchEvent(this.event);
        }
    }

    public WebTouchTask(VideoFeedFragment videoFeedFragment, WebView view, MotionEvent event) {
        this.view = view;
        this.event = event;
    }
}
