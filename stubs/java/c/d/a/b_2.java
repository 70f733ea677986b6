// Stand-in for the GPU camera recorder's listener, because that library is not served here.
// a() the camera thread has finished (after a stop of the preview); a(flash) the camera is open and
// tells whether it has a flash.
package c.d.a;

public interface b_2 {
    void a();

    void a(boolean flashSupport);
}
