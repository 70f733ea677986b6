/*
 * Takes a trimmed clip's file name from the "Trim" extra, resolves it under ApiClient.baseDir, and
 * routes it by size. Clips of 7000 KB or more are re-encoded by FFmpeg into a new timestamped
 * "Final1.mp4", with TrimErrorHandler given the result. Smaller clips go to Processing under the
 * same name, and this screen closes.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.feed.TrimErrorHandler;

import app.media.ApiClient;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Trimmed extends Activity {

    public String ffmpegArgs[];
    public FFmpeg ffmpegRunner;
    public String inputPath = "";
    public String outputPath = "";
    public String fname = "";
    public String trim = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process);
        Bundle extras = getIntent().getExtras();
        if (extras.getString("Trim") != null) {
            trim = extras.getString("Trim");
        }
        try {
            ffmpegRunner = FFmpeg.getInstance(this);
            FFmpeg.getInstance(this).loadBinary();
        } catch (Exception e) {
        }
        // The name comes from the local time to the second, so two runs in the same second get the
        // same output name.
        fname = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "Final1.mp4";
        outputPath = ApiClient.baseDir + fname;
        inputPath = ApiClient.baseDir + trim;
        // Size of the trimmed file in KB
        int size = (int) (new File(inputPath).length() / 1024);

        // Re-encodes at a 1500k bitrate with the ultrafast preset on five threads; the output path
        // is last, as FFmpeg's output file.
        ffmpegArgs = new String[]{"-i", inputPath, "-b", "1500k", "-preset", "ultrafast", "-threads", "5", "-strict", "-2", outputPath};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PlayRecord.showInterstitial();
        }

        try {
            // Integer division truncates: 7,167,999 bytes gives 6999 and goes to Processing, while
            // 7,168,000 bytes gives 7000 and is encoded.
            if (size >= 7000) {
                ffmpegRunner.execute(ffmpegArgs, new TrimErrorHandler(this));
            } else {
                Intent intent = new Intent(getApplicationContext(), Processing.class);
                intent.putExtra("Trim", trim);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
