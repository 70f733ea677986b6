// Stand-in for the Google Api (an API of GoogleApiClient); a gives its implied scopes.
package c.e.b.c.d.m;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final ClientBuilder a = new ClientBuilder();

    public static class ClientBuilder {
        /** The scopes implied by the options: none without options. */
        public List<String> a(Object options) {
            return new ArrayList<>();
        }
    }
}
