// Stand-in for the Google Task: d() isSuccessful, a() getException, b() getResult,
// a(Class) getResult that throws the failure if it is of that class.
package c.e.b.c.k;

public abstract class g_2<T> {
    public abstract boolean d();

    public abstract Exception a();

    public abstract T b();

    public abstract <X extends Throwable> T a(Class<X> type) throws X;
}
