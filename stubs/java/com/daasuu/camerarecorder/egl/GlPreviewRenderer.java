// Stand-in for the GPU camera recorder's preview renderer, because that library is not served
// here. It renders nothing; glView is the GL view whose thread runs its events; the filter set on it
// is remembered.
package com.daasuu.camerarecorder.egl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.daasuu.camerarecorder.egl.filter.GlFilter;

public class GlPreviewRenderer implements GLSurfaceView.Renderer {
    public final GLSurfaceView glView;
    volatile GlFilter filter;

    public GlPreviewRenderer(GLSurfaceView view) {
        glView = view;
        view.setRenderer(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * This is empty, so nothing is drawn, unlike the library's renderer, which draws each camera
     * frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
