/*
 * Last screen before posting a recorded video: it shows the thumbnail, takes a description and a
 * privacy choice, and forwards everything to FinalProcess. onCreate reads file names and recording
 * flags from the intent extras, the "Udery" value from the "Total" preferences and the artist name
 * from the last Google sign-in. The spinner listener stores the selected index as privacy.
 * Cancelling, by button or back key, opens CancelDialog, whose confirm action deletes the video,
 * music and thumbnail files under ApiClient.baseDir and closes the screen.
 */
package com.welvato.meeyau;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.media.ApiClient;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

public class FinalDestination extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public SharedPreferences prefs;
    public ImageView thumb;
    public TextView toolbarTitle;
    public EditText description;
    public Button cancelButton, postButton;
    public String videoName, musicName, thumbName, tags, userName, artist;
    public Boolean reverse, mic;
    public int motion;
    public Spinner privacySpinner;
    /**
     * The spinner position is sent as privacy, so the order matters: Public is 0 and Followers is
     * 1.
     */
    public String[] privacyOptions = {"Public", "Followers"};
    public int privacy = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination);
        thumb = (ImageView) findViewById(R.id.thumb);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        description = (EditText) findViewById(R.id.description);
        cancelButton = (Button) findViewById(R.id.cancel);
        postButton = (Button) findViewById(R.id.post);
        privacySpinner = (Spinner) findViewById(R.id.choosey);
        privacySpinner.setOnItemSelectedListener(this);
        ArrayAdapter < String > aa = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, privacyOptions);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        privacySpinner.setAdapter(aa);
        prefs = getApplicationContext().getSharedPreferences("Total", 0);
        prefs.edit();
        // Passed on as the "User" extra; null when nothing is stored.
        userName = prefs.getString("Udery", null);
        // from the previous activity
        Bundle extras = getIntent().getExtras();
        // Keys change on the way through: "Name" arrives here and leaves as "Video", the others
        // keep their names.
        if (extras != null) {
            videoName = extras.getString("Name");
            musicName = extras.getString("Music");
            motion = extras.getInt("Motion");
            thumbName = extras.getString("Thumb");
            reverse = extras.getBoolean("Reverse");
            mic = extras.getBoolean("Mic");
        }
        // artist and tags stay null when no Google account is signed in; a display name X
        // otherwise gives tags "ORIGINAL X".
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct != null) {
            artist = acct.getDisplayName();
            tags = "ORIGINAL " + acct.getDisplayName();
        }
        // The thumbnail is read from the local base directory, the same folder the cancel action
        // deletes from.
        String imagePath = ApiClient.baseDir + thumbName;
        thumb.setImageURI(Uri.parse(imagePath));
        toolbarTitle.setText("Post");
        // Posting hands every field to FinalProcess and finishes this screen, so it is removed
        // from the back stack.
        postButton.setOnClickListener(view -> {
            String desc = description.getText().toString();

            Intent i = new Intent(getApplicationContext(), FinalProcess.class);
            i.putExtra("Tags", tags);
            i.putExtra("User", userName);
            i.putExtra("Video", videoName);
            i.putExtra("Music", musicName);
            i.putExtra("Motion", motion);
            i.putExtra("Thumb", thumbName);
            i.putExtra("Reverse", reverse);
            i.putExtra("Mic", mic);
            i.putExtra("Desc", desc);
            i.putExtra("Artist", artist);
            // privacy holds the spinner index, 0 until another item is picked.
            i.putExtra("Private", privacy);
            startActivity(i);
            finish();
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelDialog cdd = new CancelDialog();
                cdd.show(FinalDestination.this);
            }
        });
    }

    /**
     * setCancelable(false) means outside taps and the back key do not close the dialog; only its
     * two buttons do.
     */
    public class CancelDialog {
        public void show(final Activity activity) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.cancel_all);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            FrameLayout mNo = (FrameLayout) dialog.findViewById(R.id.frmNo);
            mNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            FrameLayout mOk = (FrameLayout) dialog.findViewById(R.id.frmOk);
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes, the three files are deleted, then the activity finishes;
                    // the "No" button only dismisses and keeps the files.
                    dialog.cancel();
                    removeFile(ApiClient.baseDir + videoName);
                    removeFile(ApiClient.baseDir + musicName);
                    removeFile(ApiClient.baseDir + thumbName);
                    finish();
                }
            });

            dialog.show();
        }
    }

    /**
     * The path is parsed as a URI and turned back into text before making a File; a missing file
     * is skipped silently and a failed delete is only printed.
     */
    public void removeFile(String fileUri) {
        File file = new File("" + Uri.parse(fileUri));
        boolean deleted = false;
        if (file.exists()) {
            deleted = file.delete();

            if (deleted) {
                System.out.println("file Deleted :" + fileUri);
            } else {
                System.out.println("file not Deleted :" + fileUri);
            }
        }
    }

    /**
     * Back always asks for confirmation instead of leaving directly.
     */
    @Override
    public void onBackPressed() {
        CancelDialog cdd = new CancelDialog();
        cdd.show(FinalDestination.this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        // position indexes privacyOptions, so it is 0 or 1.
        privacy = position;

    }
}
