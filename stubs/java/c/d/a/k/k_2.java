// Stand-in for the GPU camera recorder's release event, because that library is not served here:
// run on the GL thread, it releases the renderer's filter.
package c.d.a.k;

public class k_2 implements Runnable {
    private final l_2 renderer;

    public k_2(l_2 renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.filter = null;
    }
}
