// Stand-in for the GPU camera recorder's GL filter, because that library is not served here.
// Filters are remembered by the renderer, not drawn: a filter is its name.
package com.daasuu.camerarecorder.egl.filter;

public class GlFilter {
    public final String name;

    public GlFilter(String name) {
        this.name = name;
    }
}
