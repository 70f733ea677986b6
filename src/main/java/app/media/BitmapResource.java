package app.media;

import android.graphics.Bitmap;

import c.d.a.k.n.h_2;

/**
 * Holds one Bitmap reference as given, with null accepted and no copy made.
 */
public class BitmapResource extends h_2
{
    public Bitmap bitmap;

    public BitmapResource(Bitmap bitmap)    {

        this.bitmap = bitmap;
    }
}
