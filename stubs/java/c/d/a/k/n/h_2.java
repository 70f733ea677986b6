// Stand-in for the GPU camera recorder's overlay filter, because that library is not served
// here; the app's overlay (BitmapResource) extends it.
package c.d.a.k.n;

public class h_2 extends c_2 {
    public h_2() {
        super("overlay");
    }
}
