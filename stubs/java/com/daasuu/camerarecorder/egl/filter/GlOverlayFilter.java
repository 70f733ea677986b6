// Stand-in for the GPU camera recorder's overlay filter, because that library is not served
// here; the app's overlay (BitmapOverlayFilter) extends it.
package com.daasuu.camerarecorder.egl.filter;

public class GlOverlayFilter extends GlFilter {
    public GlOverlayFilter() {
        super("overlay");
    }
}
