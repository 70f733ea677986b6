// Stand-in for the GPU camera recorder's preview renderer, because that library is not served
// here. It renders nothing; m is the GL view whose thread runs its events; the filter set on it
// is remembered.
package c.d.a.k;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import c.d.a.k.n.c_2;

public class l_2 implements GLSurfaceView.Renderer {
    public final GLSurfaceView m;
    volatile c_2 filter;

    public l_2(GLSurfaceView view) {
        m = view;
        view.setRenderer(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
