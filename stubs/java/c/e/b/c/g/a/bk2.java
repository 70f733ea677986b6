// Stand-in for the mobile ads SDK's entry point (initialize, rewarded video ad instance).
package c.e.b.c.g.a;

import android.content.Context;

import c.e.b.c.a.b0.b_2;
import c.e.b.c.a.w.c_2;

public class bk2 {
    private static final bk2 instance = new bk2();

    public static bk2 b() {
        return instance;
    }

    /** Ads are never served, so there is nothing to initialise. */
    public void a(Context context, String appId, c_2 listener) {
    }

    public b_2 a(Context context) {
        return new eh();
    }
}
