/*
 * Replays a stored MotionEvent into a WebView when run, so whatever executes the Runnable decides
 * when the dispatch happens. A null WebView makes the run a no-op.
 */
package app.feed;

import android.view.MotionEvent;
import android.webkit.WebView;

public class WebTouchForwarder implements Runnable {
    public final MotionEvent event;
    public final WebView view;

    @Override
    public void run() {
        // A null view is skipped here, so the event is dropped instead of being dispatched.
        if (this.view != null) {
            this.view.dispatchTouchEvent(this.event);
        }
    }

    public WebTouchForwarder(VideoFeedFragment videoFeedFragment, WebView view, MotionEvent event) {
        this.view = view;
        this.event = event;
    }
}
