// Stand-in for the Google sign-in screen: a name, email and photo URL form whose result Intent
// carries them as extras (NAME, EMAIL, PHOTO); Back gives RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInActivity extends Activity {
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String PHOTO = "photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText name = field(form, "Name");
        EditText email = field(form, "Email");
        EditText photo = field(form, "Photo URL");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            // Unlike the real sign-in screen, nothing is verified: whatever was typed, even an
            // empty email, comes back under RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra(NAME, name.getText().toString())
                    .putExtra(EMAIL, email.getText().toString()).putExtra(PHOTO, photo.getText().toString()));
            finish();
        });
        form.addView(signIn);
        setContentView(form);
    }

    private EditText field(LinearLayout form, String hint) {
        EditText text = new EditText(this);
        text.setHint(hint);
        form.addView(text);
        return text;
    }
}
