package app.feed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b.v.t;

import c.e.b.c.b.a.d.a_2;
import c.e.b.c.b.a.d.c.h_2;
import c.e.b.c.k.c0;
import c.e.b.c.k.c_2;
import c.e.b.c.k.g_2;
import c.e.b.c.k.i_2;
import c.e.c.g.l_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.welvato.meeyau.R;

import java.io.IOException;

import app.media.ApiClient;

public class LoginFragment extends Fragment {

    public LinearLayout loginLayout;
    public TextView statusText;
    public SignInButton signInButton;
    public a_2 signInClient;
    public String fcmToken = "";    // device fcm token
    public String userName, userEmail, userPic;
    public TrendDatabase tokenHelper;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ApiService apiService = ApiClient.createApi();   // retrofit API service

    @Override
    public void onStart() {
        super.onStart();
        GoogleSignInAccount account = t.a(getActivity());

        if (account == null) {
            // You are currently not signed in.
            Log.d("LoginActivity", "Not logged in");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me, container, false);

        statusText = view.findViewById(R.id.toolbar_title);
        signInButton = view.findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        loginLayout = view.findViewById(R.id.loginin);
        statusText.setText("Create Profile");

        // Restore preferences
        prefs = getActivity().getSharedPreferences("Total", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        tokenHelper = TrendDatabase.getInstance(getActivity());

        signInButton.setOnClickListener(view1 -> {
            signInButton.setVisibility(View.GONE);
            a_2 client = signInClient;
            Context context = client.a;
            Intent intent;
            // build the sign-in intent for the client's implementation mode
            switch (c.e.b.c.b.a.d.h_2.a[client.c() - 1]) {
                case 1: {
                    GoogleSignInOptions options = (GoogleSignInOptions) client.c_4;
                    h_2.a.a("getFallbackSignInIntent()");
                    intent = h_2.a(context, options);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                }
                case 2:
                    intent = h_2.a(context, (GoogleSignInOptions) client.c_4);
                    break;
                default: {
                    GoogleSignInOptions options = (GoogleSignInOptions) client.c_4;
                    h_2.a.a("getNoImplementationSignInIntent()");
                    intent = h_2.a(context, options);
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    break;
                }
            }
            startActivityForResult(intent, 101);
        });

        // Configure sign-in to request the user's ID token and email address.
        GoogleSignInOptions.a_2 gsoBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.q);
        gsoBuilder.a(getString(R.string.web_client_id));
        gsoBuilder.a.add(GoogleSignInOptions.m);
        GoogleSignInOptions gso = gsoBuilder.a();

        t.a(gso);
        signInClient = new a_2(getActivity(), gso);

        signInButton.setSize(SignInButton.SIZE_WIDE);
        FirebaseInstanceId instanceId = FirebaseInstanceId.f();
        g_2<c.e.c.g.a_2> tokenTask = instanceId.a(l_2.a(instanceId.b), "*");
        c_2<c.e.c.g.a_2> tokenListener = new c_2<c.e.c.g.a_2>() {
            @Override
            public void a(final g_2<c.e.c.g.a_2> task) {
                if (!task.d()) {   // getInstanceId failed
                    fcmToken = task.a().getMessage();
                    Log.w("FCM TOKEN Failed", task.a());
                } else {   // Get new Instance ID token
                    fcmToken = task.b().a();
                    Log.i("FCM TOKEN", "Token received");
                }
            }
        };
        ((c0) tokenTask).a(i_2.a, tokenListener);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 101) && (resultCode == -1)) {
            // A sign-in request returned.
            // The Task returned from this call is always completed, no need to attach a listener.
            try {
                c.e.b.c.b.a.d.b_2 signInResult = h_2.a(data);
                GoogleSignInAccount account = signInResult.b;
                g_2<GoogleSignInAccount> task;
                if (signInResult.a.g() && account != null) {
                    task = c.e.b.c.g.a.t.d(account);
                } else {
                    c.e.b.c.d.m.b_2 mGoogleSignInException;
                    mGoogleSignInException = t.a(signInResult.a);
                    c0<GoogleSignInAccount> c0Var2 = new c0<>();
                    c0Var2.a(mGoogleSignInException);
                    task = c0Var2;
                }
                // throws the sign-in failure, if any
                task.a(c.e.b.c.d.m.b_2.class);
                GoogleSignInAccount account2 = t.a(getActivity());
                if (account2 != null) {
                    userName = account2.f;
                    userEmail = account2.e;
                    userPic = account2.g == null ? "" : account2.g.toString();
                }
                prefsEditor.putString("name", userName);
                prefsEditor.putString("email", userEmail);
                prefsEditor.putString("pic", userPic);
                prefsEditor.putInt("private", 0);
                prefsEditor.commit(); // commit
                try {
                    apiService.insertUser(userName ,
                            userEmail ,
                            userPic ,
                            fcmToken).enqueue(new ProfileCreateCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (c.e.b.c.d.m.b_2 e) {
                // Google Sign In failed
                Log.w("LoginActivity", app.util.ApiFactory.buildUrl("signInResult:failed code=").append(e.a.b_4
                ).toString());
                signInButton.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 101) {
            // Sign-in was cancelled: the button comes back for another try.
            signInButton.setVisibility(View.VISIBLE);
        }
    }

}
