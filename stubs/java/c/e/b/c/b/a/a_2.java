// Stand-in for Auth; e is GOOGLE_SIGN_IN_API.
package c.e.b.c.b.a;

public class a_2 {
    public static final c.e.b.c.d.m.a_2 e = new c.e.b.c.d.m.a_2();
}
