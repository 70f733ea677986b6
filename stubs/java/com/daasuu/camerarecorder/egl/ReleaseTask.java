// Stand-in for the GPU camera recorder's release event, because that library is not served here:
// run on the GL thread, it releases the renderer's filter.
package com.daasuu.camerarecorder.egl;

public class ReleaseTask implements Runnable {
    private final GlPreviewRenderer renderer;

    public ReleaseTask(GlPreviewRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.filter = null;
    }
}
