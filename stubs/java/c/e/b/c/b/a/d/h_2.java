// Stand-in for the switch map from the sign-in client's mode to its intent case.
package c.e.b.c.b.a.d;

public class h_2 {
    public static final int[] a = {1, 2, 3};
}
