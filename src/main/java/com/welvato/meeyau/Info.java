/*
 * A suggestion form. Submitting sends the user value stored under "Udery" in the "Total"
 * preferences, together with the typed text, through ApiClient.requestSuggestion; a toast confirms
 * and the screen closes. The hide image closes the screen without sending.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.feed.ApiClient;

public class Info  extends Activity{

    public ImageView hideVid;
    public Button playVid;
    public EditText sugg;

    public SharedPreferences preferences;
    public String uery = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        hideVid = findViewById(R.id.hide);
        playVid = findViewById(R.id.play);
        sugg = findViewById(R.id.suggest);
        preferences = getApplicationContext().getSharedPreferences("Total", Context.MODE_PRIVATE);
        preferences.edit();
        // Null when the key was never stored, and that null is passed on as it is.
        uery = preferences.getString("Udery", null);




      hideVid.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();

          }
      });

        playVid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String suggestString = sugg.getText().toString();
                // The toast and finish follow right after this call, without waiting for any
                // result from it.
                ApiClient.requestSuggestion(uery,suggestString);
                Toast.makeText(getApplicationContext(), "Suggestion submitted !", Toast.LENGTH_LONG).show();

                finish();

            }
        });


    }
}
