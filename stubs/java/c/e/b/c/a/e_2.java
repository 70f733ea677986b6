// Stand-in for the ads AdRequest and its Builder (a_2); the request carries nothing.
package c.e.b.c.a;

import android.os.Bundle;

public class e_2 {
    public final Bundle a = new Bundle();

    public static class a_2 {
        public e_2 a() {
            return new e_2();
        }
    }
}
