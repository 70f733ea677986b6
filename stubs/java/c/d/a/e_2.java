// Stand-in for the GPU camera recorder's start task, because that library is not served here:
// it starts recording to the path (a muxer with a video and, unless muted, an audio source).
package c.d.a;

public class e_2 implements Runnable {
    private final c_2 recorder;
    private final String path;

    public e_2(c_2 recorder, String path) {
        this.recorder = recorder;
        this.path = path;
    }

    @Override
    public void run() {
        recorder.g = new c.d.a.j.f_2(path, new c.d.a.j.e_2("testsrc=size=" + recorder.size + ":rate=30"),
                recorder.mute ? null : new c.d.a.j.e_2("sine"));
    }
}
