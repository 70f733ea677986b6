/*
 * Runnable that delivers a stored MotionEvent to a stored WebView when executed, and skips the
 * dispatch when the WebView is null.
 */
package app.feed;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.welvato.meeyau.VideoView;

public class TouchForwardTask implements Runnable {
    public final VideoView videoView;
    public final WebView webView;
    public final MotionEvent event;

    public TouchForwardTask(final VideoView videoView, final WebView webView,
                            final MotionEvent event) {
        this.videoView = videoView;
        this.webView = webView;
        this.event = event;
    }

    @Override
    public void run() {
        if (webView != null) {
            webView.dispatchTouchEvent(event);
        }
    }
}
