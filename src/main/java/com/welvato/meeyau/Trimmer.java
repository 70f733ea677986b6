/*
 * Hosts a K4LVideoTrimmer that edits the video named by the "EXTRA_VIDEO_PATH" extra, with clip
 * length capped at 30. When the trimmer reports a result, the trimmed file is moved into
 * ApiClient.baseDir under a timestamped "Trim1.mp4" name. Only that bare name is passed to
 * Trimmed, which prefixes baseDir again. Cancelling stops the trimmer's pending background and UI
 * tasks before closing.
 */
package com.welvato.meeyau;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.media.ApiClient;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.utils.BackgroundExecutor;
import life.knowledge4.videotrimmer.utils.UiThreadExecutor;

public class Trimmer extends AppCompatActivity implements OnTrimVideoListener {

    public K4LVideoTrimmer trimmerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        // Sets a static flag on the feed client that other screens can read; this screen never
        // reads it.
        app.feed.ApiClient.sessionFlag = true;
        Intent extraIntent = getIntent();
        String path = "";
        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }

        trimmerView = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (trimmerView != null) {
            trimmerView.setMaxDuration(30);
            trimmerView.setOnTrimVideoListener(this);
            // With no intent, path stays empty, and the trimmer is given the parse of an empty
            // string.
            trimmerView.setVideoURI(Uri.parse(path));
        }

    }

    @Override
    public void cancelAction() {
        // The empty string is the id both executors are cancelled with, matching tasks queued
        // under that id.
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
        finish();
    }

    @Override
    public void getResult(final Uri uri) {
        // The result may arrive from the trimmer's worker thread, so starting Trimmed or showing
        // the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(uri.getPath());

                    // The timestamp has one-second resolution, so two trims in the same second
                    // produce the same target name.
                    String fname = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "Trim1.mp4";
                    String path = ApiClient.baseDir + fname;
                    File file2 = new File(path);
                    file.renameTo(file2);

                    Intent trim = new Intent(getApplicationContext(), Trimmed.class);
                    // Only the file name is sent; Trimmed builds the full path from
                    // ApiClient.baseDir, so the renamed file must live there.
                    trim.putExtra("Trim", fname);
                    startActivity(trim);
                    finish();
                } catch (Exception e) {
                    // Any exception in the move or the hand-off ends up here, and the activity
                    // stays open so another clip can be tried.
                    Toast.makeText(getApplicationContext(), "This video is damaged ! try another", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
