// Stand-in for the FFmpeg runner for Android, because its library ships only Android (bionic)
// executables. It runs Debian's ffmpeg (-y added) off the main thread and reports to the handler
// on the main looper, after the call returns.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    public static FFmpeg getInstance(Context context) {
        // The context is ignored here, unlike the library, which uses it to find its binary.
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Loads the binary: nothing to load, Debian's ffmpeg is installed. */
    public void loadBinary() {
    }

    /**
     * This never throws, unlike the library, whose execute throws
     * FFmpegCommandAlreadyRunningException while a command runs.
     */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        args.addAll(Arrays.asList(cmd));
        main.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int code;
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    final String progress = line;
                    main.post(() -> handler.onProgress(progress));
                }
                code = process.waitFor();
            } catch (Exception e) {
                output.append(e);
                code = -1;
            }
            final String result = output.toString();
            final boolean success = code == 0;
            main.post(() -> {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }).start();
    }
}
