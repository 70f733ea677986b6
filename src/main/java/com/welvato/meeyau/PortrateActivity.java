/*
 * A portrait recording screen built on CameraRecorderActivity. onCreate fills the inherited view
 * fields from activity_portrate, feeds filter names and countdown options into two OptionAdapters,
 * and wires every button to an inherited handler. A "music" extra naming an existing file under
 * the media base directory is opened with MediaPlayer and set to loop. Fixed preview and video
 * sizes are set last.
 */
package com.welvato.meeyau;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.OptionAdapter;
import app.feed.CameraRecorderActivity;
import app.media.ApiClient;

import java.io.File;
import java.util.ArrayList;

public class PortrateActivity extends CameraRecorderActivity {
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrate);

        // The action bar is hidden here, and further down the window is made full screen.
        getSupportActionBar().hide();


        recordButton = findViewById(R.id.btn_record);
        cameraSwitchButton = findViewById(R.id.btn_switch_camera);
        flashButton = findViewById(R.id.btn_flash);
        reverseButton = findViewById(R.id.btn_reverse);
        soundsButton = findViewById(R.id.btn_done);
        processButton = findViewById(R.id.btn_cancel);
        filterButton = findViewById(R.id.btn_filter);
        micButton = findViewById(R.id.btn_mic);
        doneButton = findViewById(R.id.btn_upload);
        countdownText = findViewById(R.id.seek_process);
        timerButton = findViewById(R.id.btn_timer);
        timerCountText = findViewById(R.id.counterd);
        filterList = findViewById(R.id.my_recycler_view);
        timerList = findViewById(R.id.my_recycler_views);
        halfXSpeedButton = findViewById(R.id.mone);
        halfYSpeedButton = findViewById(R.id.mtwo);
        oneXSpeedButton = findViewById(R.id.mthree);
        twoXSpeedButton = findViewById(R.id.mfour);
        fourXSpeedButton = findViewById(R.id.mfive);
        undoButton = findViewById(R.id.sound);


        // Filter names go to OptionAdapter as plain strings, in the order shown.
        ArrayList<String> stringList = new ArrayList<>();

        stringList.add("filter_normal");
        stringList.add("filter_boxblur");
        stringList.add("filter_distortion");
        stringList.add("filter_gussian_blur");
        stringList.add("filter_grayscale");
        stringList.add("filter_invert");
        stringList.add("filter_lookuptable");
        stringList.add("filter_overlay");
        stringList.add("filter_sepia");
        stringList.add("filter_sharpen");
        stringList.add("filter_tonecurve");

        ArrayList<String> timers = new ArrayList<>();
        // The countdown choices, held as strings for the adapter.
        timers.add("3");
        timers.add("5");
        timers.add("10");


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("music") != null) {
                musicPath = bundle.getString("music");
                // outputFolder holds the full music file path, which the MediaPlayer below opens.
                outputFolder = ApiClient.baseDir + musicPath;
                File file = new File(outputFolder);
                if (file.exists()) {
                    // Set only when the file exists, so a missing file means no music player is
                    // created.
                    musicSeekedToStart = true;
                }


            }
        }

        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The last argument is 0 for the filter list and 1 for the timer list. Both lists report
        // clicks to this activity.
        filterAdapter = new OptionAdapter(this, stringList, 0);
        filterAdapter.itemClickListener = this;
        filterList.setAdapter(filterAdapter);


        timerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        timerAdapter = new OptionAdapter(this, timers, 1);
        timerAdapter.itemClickListener = this;
        timerList.setAdapter(timerAdapter);


        // Method references tie each button to a handler inherited from CameraRecorderActivity.
        micButton.setOnClickListener(this::toggleMic);

        timerButton.setOnClickListener(this::toggleTimer);

        doneButton.setOnClickListener(this::pickVideo);

        undoButton.setOnClickListener(this::openSounds);
        halfXSpeedButton.setOnClickListener(this::setSpeedHalfX);
        halfYSpeedButton.setOnClickListener(this::setSpeedHalfY);
        oneXSpeedButton.setOnClickListener(this::setSpeedOneX);
        twoXSpeedButton.setOnClickListener(this::setSpeedTwoX);
        fourXSpeedButton.setOnClickListener(this::setSpeedFourX);
        soundsButton.setOnClickListener(this::startProcessing);
        reverseButton.setOnClickListener(this::toggleReverse);
        processButton.setOnClickListener(this::discardRecording);
        recordButton.setOnClickListener(this::toggleRecording);
        flashButton.setOnClickListener(this::toggleFlash);
        cameraSwitchButton.setOnClickListener(this::switchCamera);
        filterButton.setOnClickListener(this::toggleFilters);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // loop the selected music if its file exists
        if (musicSeekedToStart) {
            // Marks music as playing. create returns a prepared player, and looping repeats the
            // track until it is stopped.
            musicPlaying = true;
            mediaPlayer = MediaPlayer.create(this, Uri.parse(outputFolder));
            mediaPlayer.setLooping(true);
            int time = mediaPlayer.getDuration();
        }


        // The preview is 360 wide by 740 tall, while the video size uses the same two numbers
        // swapped, 740 by 360.
        previewWidth = 360;
        previewHeight = 740;
        videoWidth = 740;
        videoHeight = 360;


    }


}
