/*
 * Settings screen with three rows: one opens Info, one simply closes the screen, and one logs out.
 * Logout signs the Google client out, opens Splash, wipes the shared "Total" preferences that hold
 * the token under "Udery", and deletes the "self" rows from TrendDatabase.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.feed.TrendDatabase;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.Preconditions;

public class Setting extends Activity{
    public LinearLayout suggestButton;
    public LinearLayout logoutButton;
    public LinearLayout hiderButton;
    public TrendDatabase sessionManager;
    public GoogleSignInClient signInClient;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings);

        suggestButton= findViewById(R.id.suggest);
        logoutButton= findViewById(R.id.logout);
        hiderButton= findViewById(R.id.hider);
        
        // Mode 0 is MODE_PRIVATE, so this opens the same "Total" file that Search, Share and
        // Splash read with MODE_PRIVATE.
        prefs=getApplicationContext().getSharedPreferences("Total", 0);
        prefsEditor=prefs.edit();
        prefs.getString("Udery",null);

        sessionManager= TrendDatabase.getInstance(getApplicationContext());


        logoutButton.setOnClickListener(arg0 -> {
            try{
                // A client is built from these options only so that signOut can be called on it.
                GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                builder.requestIdToken(getString(R.string.web_client_id));
                builder.scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
                GoogleSignInOptions gso = builder.build();
                Preconditions.checkNotNull(gso);
                signInClient = GoogleSignIn.getClient(this, gso);
                signInClient.signOut();
                // finish does not stop this lambda, so the preference and database steps below
                // still run after Splash has been started.
                startActivity(new Intent(Setting.this, Splash.class));
                finish();
                // The two writes are committed first, then clear removes every key and the second
                // commit persists that, so the file ends up empty and a later getString("Udery",
                // null) returns null.
                prefsEditor.putBoolean("Dream", false);
                prefsEditor.putString("Udery", "");
                prefsEditor.commit();
                prefsEditor.clear();
                prefsEditor.commit();
                sessionManager.deleteMakabusa("self");


            } catch (Exception e){
                // An exception skips every later step, so a failure before the preference writes
                // leaves the token in place; its text is shown in a toast.
                Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();
            }
        });

        hiderButton.setOnClickListener(v -> finish());

        suggestButton.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), Info.class);
            startActivity(intent);
        });
    }
}
