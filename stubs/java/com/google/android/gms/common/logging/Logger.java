// Stand-in for the Google libraries' Logger: debug lines under its tag.
package com.google.android.gms.common.logging;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        // Always logs, whereas the real Logger checks isLoggable first.
        Log.d(tag, message);
    }
}
