/*
 * A custom View that plays a GIF from a raw resource by decoding it into a Movie and drawing the
 * frame for the elapsed time on every draw. The resource comes either from the app-namespace "src"
 * attribute in XML or from setGIFResource. startTime is set on the first draw, and onDraw
 * invalidates itself so frames keep coming while a movie is loaded.
 */
package com.welvato.meeyau;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class that enables the rendering of GIF into an Android component
 */
public class GifView extends View {
    public Movie movie;

    public int gifResource;

    /** The time at which the GIF starts. */
    public long startTime;

    public GifView(final Context context) {
        super(context);
    }

    public GifView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        // Reads the app-namespace "src" attribute, which comes back as 0 when it is absent.
        final int attributeResourceId = attributeSet.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto", "src", 0);
        loadMovie(attributeResourceId);
    }

    public GifView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        final int attributeResourceId = attributeSet.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto", "src", 0);
        loadMovie(attributeResourceId);
    }


    /**
     * The try-with-resources closes the stream. gifResource is recorded after it, whether or not
     * the stream raised an IOException.
     */
    public final void loadMovie(final int gifResourceId) {
        try (InputStream gif = getContext().getResources().openRawResource(gifResourceId)) {
            movie = Movie.decodeStream(gif);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gifResource = gifResourceId;
    }

    public int getGIFResource() {
        return gifResource;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        final long currTime = SystemClock.uptimeMillis();

        // A value of 0 means not started yet. startTime is never reset, so a GIF swapped in by
        // setGIFResource continues on the same clock.
        if (startTime == 0) {
            startTime = currTime;
        }
        if (movie != null) {
            final int dur = movie.duration();
            // Position within one loop. For example, 2500 ms elapsed with a 1000 ms duration gives
            // 500. A GIF reporting 0 duration (one frame) stays at 0.
            int relTime = dur == 0 ? 0 : (int) ((currTime - startTime) % dur);
            movie.setTime(relTime);
            // Drawing at the view width minus the movie width, and the view height minus the movie
            // height, puts the GIF against the bottom-right corner. For example, a 300x200 view
            // with a 100x50 GIF draws at (200, 150).
            movie.draw(canvas, getWidth() - movie.width(), getHeight() - movie.height());
            // Requests another draw, which keeps the animation running; with no movie, nothing is
            // scheduled.
            invalidate();
        }
    }

    public void setGIFResource(final int resId) {
        gifResource = resId;
        loadMovie(resId);
    }

}
