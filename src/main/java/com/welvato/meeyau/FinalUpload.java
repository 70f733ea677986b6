/*
 * Shows the just-recorded clip looping in a VideoView, writes a PNG thumbnail of it, and then
 * either forwards the clip to FinalDestination or, after a confirm dialog, deletes its files.
 * onCreate builds the paths from app.media.ApiClient.baseDir plus names from the incoming extras,
 * and thumbPath must be set before saveThumbnail runs. The touch handler, the prepared listener
 * and the saved-state bundle all share the playback position in playbackPosition. Opening this
 * screen also switches ApiClient.feedPlaybackEnabled off.
 */
package com.welvato.meeyau;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FinalUpload extends AppCompatActivity {
    // declare variables
    public VideoView videoView;
    public Button nextButton, backButton;
    public String videoName,musicName;
    public String videoPath,musicPath,thumbPath,thumbName;
    public int motion;
    public Boolean reverse,mic;
    public Bitmap thumbBitmap;



    /**
     * Turns the path into a Uri and back into a string before making the File. A path that does
     * not exist is skipped quietly, and the delete result is only printed.
     */
    public void deleteLocalFile(String path)
    {
        File file = new File(String.valueOf(Uri.parse(path)));
        if(file.exists()){
            if(file.delete()){
                System.out.println("file Deleted :" + path);
            }else{
                System.out.println("file not Deleted :" + path);
            }
        }
    }


    public void saveThumbnail() {
        try {
            // MINI_KIND asks for a small frame. If no frame can be read, the returned null makes
            // getWidth throw, the catch logs it, and no file is written.
            Bitmap originalImage = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            Matrix matrix = new Matrix();
            // An identity Matrix with the full width and height gives a copy of the same size.
            thumbBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(thumbPath);
            // PNG is lossless, so the quality value 50 does not change the output.
            thumbBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 0 also closes this screen, whatever resultCode it carries.
        if (requestCode == 0) {
            finish();
        }
    }



    @Override
    public void onBackPressed() {
        (new CancelDialog()).show(this);
    }

    @SuppressLint({"ClickableViewAccessibility", "WrongThread"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_upload);
        // Feed playback stays off while this screen is up; PlayRecord turns it back on.
        ApiClient.feedPlaybackEnabled = false;

        videoView = findViewById(R.id.video_view);
        nextButton = findViewById(R.id.next);
        backButton = findViewById(R.id.back);


        Bundle bundle = getIntent().getExtras();
        // With no extras the names and paths stay null. A null videoName still passes the check
        // further down, because only an empty name selects the fallback clip.
        if (bundle != null) {
            videoName = bundle.getString("Name");
            musicName = bundle.getString("Music");
            motion = bundle.getInt("Motion");
            reverse = bundle.getBoolean("Reverse");
            mic = bundle.getBoolean("Mic");

            videoPath = app.media.ApiClient.baseDir + videoName;
            musicPath = app.media.ApiClient.baseDir + musicName;


        }

        // The pattern gives year and month, an underscore, the day, a dash, then hours, minutes
        // and seconds, so thumbnails made in different seconds get different names.
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date());

        thumbName = timeStamp+"thumb.png";
        thumbPath = app.media.ApiClient.baseDir + thumbName;
        saveThumbnail();


        nextButton.setOnClickListener(v -> {

            // The extras this screen received are passed on along with the thumbnail name, so
            // FinalDestination gets names, not full paths.
            Intent intent = new Intent(getApplicationContext(), FinalDestination.class);

            intent.putExtra("Thumb", thumbName);
            intent.putExtra("Name", videoName);
            intent.putExtra("Music", musicName);
            intent.putExtra("Motion", motion);
            intent.putExtra("Reverse", reverse);
            intent.putExtra("Mic", mic);

            startActivity(intent);
            // Finishing here keeps back navigation from returning to this preview.
            finish();

        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (new CancelDialog()).show(FinalUpload.this);
            }
        });


        MediaController mediaController = new MediaController(this);
        // hide the playback controls
        mediaController.setVisibility(View.GONE);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        // Returning false leaves the touch unconsumed. A pause records the position in
        // milliseconds, and a resume installs onPreparedListener so that a re-prepared player
        // seeks back to it.
        videoView.setOnTouchListener((v, event) -> {
            //detect touch event for play n pause
            if (videoView.isPlaying()) {

                //pause the playback and get the current position
                videoView.pause();
                //save pause position
                playbackPosition = videoView.getCurrentPosition();

            } else {

                // resume from the position where it was paused
                videoView.setOnPreparedListener(onPreparedListener);
                videoView.start();
            }
            return false;
        });


        //play repeatedly
        videoView.setOnCompletionListener(mp -> {
            // Restarts at 1 ms each time the clip ends, which makes it loop.
            videoView.seekTo(1);
            videoView.start();
        });


        // playbackPosition starts at 1, so a fresh create takes the else branch; a recreated screen
        // goes on from the position it saved.
        if (savedInstanceState != null) {
            // Falls back to 1 when the bundle has no "position", so the screen behaves like a
            // fresh start.
            playbackPosition = savedInstanceState.getInt("position", 1);
        }
        if (playbackPosition != 1) {
            videoView.seekTo(playbackPosition);
            videoView.start();
        } else {
            videoView.seekTo(1);
        }

        // Example: an extra naming "clip.mp4" plays baseDir + "clip.mp4", while an empty name
        // plays baseDir + "Ab.mp4" instead.
        if (!"".equals(videoName)) {

            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
            saveThumbnail();
        } else {

            videoView.setVideoURI(Uri.parse(app.media.ApiClient.baseDir + "Ab.mp4"));
            videoView.start();

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The value written under "position" is what onCreate reads back when the screen is
        // recreated.
        if (videoView != null) {
            // save current video playback position
            outState.putInt("position", videoView.getCurrentPosition());

        }
        videoView.pause();
    }

    /**
     * In milliseconds. The value 1 means there is nothing to resume, which the check in onCreate
     * relies on.
     */
    public int playbackPosition = 1;
    /**
     * Installed only from the touch handler's resume branch, so it applies to the next prepare
     * after a tap.
     */
    public MediaPlayer.OnPreparedListener onPreparedListener = mp -> {
        mp.seekTo(playbackPosition);
    };



    /**
     * An inner class, so its buttons can call deleteLocalFile and finish on the enclosing
     * activity.
     */
    public class CancelDialog {
        public void show(Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and outside taps do nothing; only frmNo or frmOk
            // close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.cancel_all);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            FrameLayout share = (FrameLayout)dialog.findViewById(R.id.frmNo);
            share.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }});
            FrameLayout cc = (FrameLayout)dialog.findViewById(R.id.frmOk);
            cc.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {

                    dialog.cancel();
                    // Removes the three files this screen knows of (the clip, the music and the
                    // thumbnail) before closing.
                    deleteLocalFile(videoPath);
                    deleteLocalFile(musicPath);
                    deleteLocalFile(thumbPath);
                    finish();
                }});
            dialog.show();
        }
    }
}
