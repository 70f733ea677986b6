// Stand-in for the GPU camera recorder, because that library is not served here. It is a camera
// device: the preview is not drawn, and a recording started at a path (e_2) leaves there, when
// stopped (a()), a short video of Debian ffmpeg's test source, as long as the clip lasted.
package c.d.a;

import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;

import c.d.a.j.f_2;
import c.d.a.k.l_2;

public class c_2 {
    public l_2 a;
    public boolean c;
    public a_2 d;
    public boolean f;
    public f_2 g;
    final String size;
    final boolean mute;

    public c_2(b_2 listener, GLSurfaceView glSurfaceView, int fileWidth, int fileHeight, int cameraWidth,
               int cameraHeight, h_2 facing, boolean flipHorizontal, boolean flipVertical, boolean mute,
               CameraManager cameraManager, boolean isLandscape, int degrees, boolean recordNoFilter) {
        size = fileWidth + "x" + fileHeight;
        this.mute = mute;
        a = new l_2(glSurfaceView);
        d = new a_2(listener);
        // The camera opens: the back lens has a flash, the front one has none.
        d.post(() -> listener.a(f = facing == h_2.BACK));
    }

    /** Stops the recording, if one runs: the clip is written before this returns. */
    public void a() {
        if (g != null) {
            g.a();
        }
        g = null;
        c = false;
    }
}
