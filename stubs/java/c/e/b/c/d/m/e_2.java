// Stand-in for GoogleApiClient and its Builder (a_2); building one connects to nothing.
package c.e.b.c.d.m;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class e_2 {
    public static class a_2 {
        public final Map<c.e.b.c.d.m.a_2, Object> g = new HashMap<>();
        public final Set<String> b_4 = new HashSet<>();
        public final Set<String> a = new HashSet<>();

        public a_2(Context context) {
        }

        public void a() {
        }
    }
}
