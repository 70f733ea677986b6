// Stand-in for the video crop screen: it copies the input video to the output path uncropped and
// returns RESULT_OK (RESULT_CANCELED if the copy fails).
package net.vrgsoft.videcrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCropActivity extends Activity {
    public static Intent createIntent(Context context, String inputPath, String outputPath) {
        return new Intent(context, VideoCropActivity.class).putExtra("in", inputPath).putExtra("out", outputPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies without showing any crop screen or cropping, unlike the real VideoCropActivity,
        // which lets the user choose a region.
        try (InputStream in = new FileInputStream(getIntent().getStringExtra("in"));
             OutputStream out = new FileOutputStream(getIntent().getStringExtra("out"))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
