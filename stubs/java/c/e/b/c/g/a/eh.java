// Stand-in for the rewarded video ad: it never has an ad.
package c.e.b.c.g.a;

import android.os.Bundle;

import c.e.b.c.a.b0.b_2;
import c.e.b.c.a.b0.c_2;

public class eh implements b_2 {
    public void a(c_2 listener) {
    }

    /** Load: no ad comes. */
    public void a(String adUnitId, Bundle request) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show: there is nothing to show. */
    public void b() {
    }
}
