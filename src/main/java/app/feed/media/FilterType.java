/*
 * Lists the recording filters and maps each one to a GlFilter for the camera recorder.
 */
package app.feed.media;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.media.BitmapOverlayFilter;

import com.daasuu.camerarecorder.egl.filter.GlFilter;

import com.welvato.meeyau.R;

/**
 * The recorder's filters, in the order of PortrateActivity's filter list: a list position is an
 * index into values().
 */
public enum FilterType {
    DEFAULT,
    BOX_BLUR,
    BULGE_DISTORTION,
    GAUSSIAN_FILTER,
    GRAY_SCALE,
    INVERT,
    LOOK_UP_TABLE,
    OVERLAY,
    SEPIA,
    SHARPEN,
    TONE_CURVE;

    /**
     * The overlay draws the app's logo over the preview; every other filter is the recorder's
     * filter of that name.
     */
    public static GlFilter createGlFilter(FilterType filterType, Context context) {
        // The overlay needs a Context to decode the logo drawable, and a new Bitmap is decoded on
        // every call.
        if (filterType == OVERLAY) {
            return new BitmapOverlayFilter(BitmapFactory.decodeResource(context.getResources(), R.drawable.logole));
        }
        // The constant's name is passed as is, so renaming a constant changes the string the
        // filter receives.
        return new GlFilter(filterType.name());
    }
}
