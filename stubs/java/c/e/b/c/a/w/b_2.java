// Stand-in for the ads InitializationStatus.
package c.e.b.c.a.w;

public interface b_2 {
}
