// Stand-in for two helpers under one short name: the app's network check and
// Tasks.forResult (a finished task holding the signed-in account).
package c.e.b.c.g.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.e.b.c.k.c0;
import c.e.b.c.k.g_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class t {
    /** True when the device has a connected active network. */
    public static boolean d(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static g_2<GoogleSignInAccount> d(GoogleSignInAccount account) {
        c0<GoogleSignInAccount> task = new c0<>();
        task.b(account);
        return task;
    }
}
