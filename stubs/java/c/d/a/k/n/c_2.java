// Stand-in for the GPU camera recorder's GL filter, because that library is not served here.
// Filters are remembered by the renderer, not drawn: a filter is its name.
package c.d.a.k.n;

public class c_2 {
    public final String name;

    public c_2(String name) {
        this.name = name;
    }
}
