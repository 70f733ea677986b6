// Stand-in for the Google API Status: b_4 is the status code, g() is isSuccess.
package com.google.android.gms.common.api;

public class Status {
    public final int b_4;

    public Status(int code) {
        b_4 = code;
    }

    public boolean g() {
        return b_4 <= 0;
    }
}
