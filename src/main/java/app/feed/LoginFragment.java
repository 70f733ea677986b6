/*
 * Sign-in screen that creates a profile from a Google account. onCreateView builds the Google
 * sign-in client and starts fetching the Firebase instance-id token in the background. A tap on
 * the button launches the sign-in activity with request code 101. onActivityResult checks that
 * result, saves name, email and photo into the "Total" preferences, and sends them with the
 * current token to insertUser. The token and the sign-in complete independently, so the token sent
 * depends on which finishes first.
 */
package app.feed;

import android.annotation.TargetApi;
import android.app.Activity;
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

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInCommon;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.welvato.meeyau.R;

import java.io.IOException;

import app.media.ApiClient;

public class LoginFragment extends Fragment {

    public LinearLayout loginLayout;
    public TextView statusText;
    public SignInButton signInButton;
    public GoogleSignInClient signInClient;
    /**
     * Stays empty until the instance-id task completes. On failure it holds the exception's
     * message instead of a token, and whichever value is current when insertUser is called is the
     * one sent.
     */
    public String fcmToken = "";    // device fcm token
    public String userName, userEmail, userPic;
    public TrendDatabase tokenHelper;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Created once when the fragment object is constructed and reused for the insertUser call.
     */
    public ApiService apiService = ApiClient.createApi();   // retrofit API service

    @Override
    public void onStart() {
        super.onStart();
        // This only logs when no account is cached. Nothing else in this class reacts to an
        // existing sign-in.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());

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

        // The listener reads signInClient only when tapped. That field is assigned further down in
        // this same method, so it is always set before a tap can run. The button hides itself so
        // it cannot be tapped again until a result comes back.
        signInButton.setOnClickListener(view1 -> {
            signInButton.setVisibility(View.GONE);
            GoogleSignInClient client = signInClient;
            Context context = client.getApplicationContext();
            Intent intent;
            // build the sign-in intent for the client's implementation mode
            switch (GoogleSignInClient.MODE_CASES[client.getImplementationMode() - 1]) {
                case 1: {
                    GoogleSignInOptions options = client.getApiOptions();
                    GoogleSignInCommon.logger.d("getFallbackSignInIntent()");
                    intent = GoogleSignInCommon.getSignInIntent(context, options);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                }
                case 2:
                    intent = GoogleSignInCommon.getSignInIntent(context, client.getApiOptions());
                    break;
                default: {
                    GoogleSignInOptions options = client.getApiOptions();
                    GoogleSignInCommon.logger.d("getNoImplementationSignInIntent()");
                    intent = GoogleSignInCommon.getSignInIntent(context, options);
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    break;
                }
            }
            // onActivityResult matches request code 101 to recognise this sign-in flow, so the two
            // numbers must stay equal.
            startActivityForResult(intent, 101);
        });

        // Configure sign-in to request the user's ID token and email address.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requests an ID token for the web client id resource, and adds the email scope straight
        // to the builder's scope set before build.
        gsoBuilder.requestIdToken(getString(R.string.web_client_id));
        gsoBuilder.scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        GoogleSignInOptions gso = gsoBuilder.build();

        Preconditions.checkNotNull(gso);
        signInClient = GoogleSignIn.getClient(getActivity(), gso);

        signInButton.setSize(SignInButton.SIZE_WIDE);
        // The token fetch runs alongside sign-in. Its listener runs on the main thread, the same
        // thread as onActivityResult, so fcmToken is never written and read concurrently.
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        Task<InstanceIdResult> tokenTask = instanceId.getInstanceId();
        OnCompleteListener<InstanceIdResult> tokenListener = new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(final Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {   // getInstanceId failed
                    fcmToken = task.getException().getMessage();
                    Log.w("FCM TOKEN Failed", task.getException());
                } else {   // Get new Instance ID token
                    fcmToken = task.getResult().getToken();
                    Log.i("FCM TOKEN", "Token received");
                }
            }
        };
        tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenListener);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 with RESULT_OK is processed. Any other result code for 101 brings the
        // button back, and other request codes are ignored.
        if ((requestCode == 101) && (resultCode == Activity.RESULT_OK)) {
            // A sign-in request returned.
            // The Task returned from this call is always completed, no need to attach a listener.
            try {
                GoogleSignInResult signInResult = GoogleSignInCommon.getSignInResultFromIntent(data);
                GoogleSignInAccount account = signInResult.getSignInAccount();
                Task<GoogleSignInAccount> task;
                // A failed status or a missing account is turned into a failed Task. getResult
                // below then throws ApiException, and the catch brings the sign-in button back.
                if (signInResult.getStatus().isSuccess() && account != null) {
                    task = Tasks.forResult(account);
                } else {
                    task = Tasks.forException(new ApiException(signInResult.getStatus()));
                }
                // throws the sign-in failure, if any
                task.getResult(ApiException.class);
                // Profile fields come from the cached last-signed-in account. If that is null, the
                // fields keep their previous values (null on first use), and those are still
                // stored and sent. A missing photo URL becomes an empty string.
                GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(getActivity());
                if (signedInAccount != null) {
                    userName = signedInAccount.getDisplayName();
                    userEmail = signedInAccount.getEmail();
                    userPic = signedInAccount.getPhotoUrl() == null ? "" : signedInAccount.getPhotoUrl().toString();
                }
                // commit writes synchronously, so name, email, pic and private set to 0 are saved
                // before the server request starts.
                prefsEditor.putString("name", userName);
                prefsEditor.putString("email", userEmail);
                prefsEditor.putString("pic", userPic);
                prefsEditor.putInt("private", 0);
                prefsEditor.commit(); // commit
                try {
                    // Sends the profile with whatever fcmToken holds at this moment, which is
                    // empty if the token task has not finished yet. ProfileCreateCallback receives
                    // the reply along with this fragment.
                    apiService.insertUser(userName ,
                            userEmail ,
                            userPic ,
                            fcmToken).enqueue(new ProfileCreateCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w("LoginActivity", app.util.ApiFactory.buildUrl("signInResult:failed code=").append(e.getStatusCode()
                ).toString());
                signInButton.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 101) {
            // Sign-in was cancelled: the button comes back for another try.
            signInButton.setVisibility(View.VISIBLE);
        }
    }

}
