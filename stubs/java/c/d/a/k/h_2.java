// Stand-in for the GPU camera recorder's set-filter event, because that library is not served
// here: run on the GL thread, it gives the renderer the filter.
package c.d.a.k;

import c.d.a.k.n.c_2;

public class h_2 implements Runnable {
    private final l_2 renderer;
    private final c_2 filter;

    public h_2(l_2 renderer, c_2 filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
