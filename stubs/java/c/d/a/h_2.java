// Stand-in for the GPU camera recorder's lens facing, because that library is not served here.
package c.d.a;

public enum h_2 {
    BACK, FRONT
}
