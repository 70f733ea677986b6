package com.welvato.meeyau;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.feed.TrendDatabase;

import b.v.t;

import c.e.b.c.b.a.d.a_2;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class Setting extends Activity{
    public LinearLayout suggestButton;
    public LinearLayout logoutButton;
    public LinearLayout hiderButton;
    public TrendDatabase sessionManager;
    public a_2 signInClient;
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
        
        prefs=getApplicationContext().getSharedPreferences("Total", 0);
        prefsEditor=prefs.edit();
        prefs.getString("Udery",null);

        sessionManager= TrendDatabase.getInstance(getApplicationContext());


        logoutButton.setOnClickListener(arg0 -> {
            try{
                GoogleSignInOptions.a_2 builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.q);
                builder.a(getString(R.string.web_client_id));
                builder.a.add(GoogleSignInOptions.m);
                GoogleSignInOptions gso = builder.a();
                t.a(gso);
                signInClient = new a_2(this, gso);
                signInClient.b();
                startActivity(new Intent(Setting.this, Splash.class));
                finish();
                prefsEditor.putBoolean("Dream", false);
                prefsEditor.putString("Udery", "");
                prefsEditor.commit();
                prefsEditor.clear();
                prefsEditor.commit();
                sessionManager.deleteMakabusa("self");


            } catch (Exception e){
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
