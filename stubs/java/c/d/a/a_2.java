// Stand-in for the GPU camera recorder's camera-thread handler, because that library is not
// served here. Message 3 focuses at (c_4, d) of an a x b view (kept in the fields), 4 switches the
// flash (remembered), 5 is auto focus; a(wait) stops the preview and the camera thread finishes.
package c.d.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class a_2 extends Handler {
    public int a;
    public int b;
    public float c_4;
    public float d;
    boolean flash;
    private final b_2 listener;

    public a_2(b_2 listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            flash = !flash;
        }
    }

    public void a(boolean wait) {
        post(listener::a);
    }
}
