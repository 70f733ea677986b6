// Stand-in for the Firebase instance-id Metadata: a(app) is the app's sender id (none here).
package c.e.c.g;

import com.google.firebase.FirebaseApp;

public class l_2 {
    public static String a(FirebaseApp app) {
        return "";
    }
}
