// Stand-in for the Task OnCompleteListener.
package c.e.b.c.k;

public interface c_2<T> {
    void a(g_2<T> task);
}
