/*
 * A GlOverlayFilter subclass that carries the bitmap it is given, kept in a public mutable field.
 */
package app.media;

import android.graphics.Bitmap;

import com.daasuu.camerarecorder.egl.filter.GlOverlayFilter;

/**
 * Holds one Bitmap reference as given, with null accepted and no copy made.
 */
public class BitmapOverlayFilter extends GlOverlayFilter
{
    public Bitmap bitmap;

    public BitmapOverlayFilter(Bitmap bitmap)    {

        this.bitmap = bitmap;
    }
}
