// Stand-in for the GPU camera recorder's set-filter event, because that library is not served
// here: run on the GL thread, it gives the renderer the filter.
package com.daasuu.camerarecorder.egl;

import com.daasuu.camerarecorder.egl.filter.GlFilter;

public class SetGlFilterTask implements Runnable {
    private final GlPreviewRenderer renderer;
    private final GlFilter filter;

    public SetGlFilterTask(GlPreviewRenderer renderer, GlFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
