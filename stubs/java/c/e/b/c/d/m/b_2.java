// Stand-in for the Google ApiException; a holds the failed Status.
package c.e.b.c.d.m;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {
    public final Status a;

    public b_2(Status status) {
        super(status.b_4 + ": ");
        a = status;
    }
}
