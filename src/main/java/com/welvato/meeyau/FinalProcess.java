/*
 * Uploads the video, music and thumbnail files and then registers the post with the server.
 * onCreate copies the extras set by the previous screen, turning the reverse and mic flags into 1
 * or 0, starts a thread that calls uploadFiles with paths under ApiClient.baseDir, shows a toast
 * and finishes at once. uploadFiles sends the three files in one multipart request; only a
 * non-null reply leads to insertVideo, whose reply goes to ProcessCallback.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.feed.ApiService;
import app.feed.Placeholder;
import app.feed.ProcessCallback;
import app.media.ApiClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinalProcess extends Activity {
    public SharedPreferences prefs;
    public ApiService apiService = ApiClient.createApi();
    public String videoPath, musicPath, thumbPath, desc, tags, userName, artist;
    /**
     * Boxed so reverse and mic can carry 1 or 0 to insertVideo; all three stay null when no extras
     * arrive.
     */
    public Integer motion, reverse, mic;
    public int privacy = 0;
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
     * Takes full paths for video, music and thumbnail in that order, sent as form parts file1,
     * file2 and file3 with their own file names and a wildcard media type.
     */
    public void uploadFiles(String filepath1, String filepath2, String filepath3) {
        File videoFile = new File(filepath1);
        File musicFile = new File(filepath2);
        File thumbFile = new File(filepath3);
        RequestBody video = RequestBody.create(MediaType.parse("*/*"), videoFile);
        RequestBody music = RequestBody.create(MediaType.parse("*/*"), musicFile);
        RequestBody thumb = RequestBody.create(MediaType.parse("*/*"), thumbFile);
        MultipartBody.Part vidBody = MultipartBody.Part.createFormData("file1", videoFile.getName(), video);
        MultipartBody.Part musicBody = MultipartBody.Part.createFormData("file2", musicFile.getName(), music);
        MultipartBody.Part thumbBody = MultipartBody.Part.createFormData("file3", thumbFile.getName(), thumb);

        ApiService apiService = ApiClient.createApi();
        // The request is enqueued, so the worker thread returns right away; the callback runs
        // later, after this activity has already finished.
        apiService.uploadVideo(vidBody, musicBody, thumbBody).enqueue(new Callback < Placeholder > () {
            @Override
            public void onResponse(Call < Placeholder > call, Response < Placeholder > response) {
                Placeholder resp = response.body();
                // A null body, as from an unsuccessful response, stops here: no post is registered
                // and only a log line is written.
                if (resp == null || resp.equals("null")) {
                    Log.v("Response Not Uploaded", String.valueOf(resp));
                } else {
                    // the files are stored, now register the post itself
                    FinalProcess.this.apiService.insertVideo(userName, videoPath, musicPath, motion, desc, thumbPath, reverse, mic, artist, tags, privacy).enqueue(new ProcessCallback(FinalProcess.this));
                    // The toast appears once the files are accepted, before insertVideo answers.
                    Toast.makeText(getApplicationContext(), "Your video uploaded !", Toast.LENGTH_SHORT).show();
                }
            }
            // Network failures are only logged; the user sees nothing after the earlier posting
            // toast.
            @Override
            public void onFailure(Call < Placeholder > call, Throwable t) {
                Log.v("Response NOT Uploaded", t.toString());
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_process);
        // from the previous activity
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoPath = extras.getString("Video");
            musicPath = extras.getString("Music");
            motion = extras.getInt("Motion");
            thumbPath = extras.getString("Thumb");
            // A missing key reads as false and so becomes 0.
            reverse = extras.getBoolean("Reverse") ? 1 : 0;
            mic = extras.getBoolean("Mic") ? 1 : 0;
            desc = extras.getString("Desc");
            artist = extras.getString("Artist");
            tags = extras.getString("Tags");
            userName = extras.getString("User");
            // The spinner index chosen on the previous screen.
            privacy = extras.getInt("Private");

        }
        prefs = getApplicationContext().getSharedPreferences("Total", 0);
        prefs.edit();
        // Any exception while building the request bodies is caught here and its text shown as a
        // toast.
        Runnable r = new Runnable() {
            public void run() {
                try {
                    String vid = ApiClient.baseDir + videoPath;
                    String musi = ApiClient.baseDir + musicPath;
                    String thum = ApiClient.baseDir + thumbPath;
                    uploadFiles(vid, musi, thum);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        };
        new Thread(r).start();
        Toast.makeText(getApplicationContext(), "Posting your video hold on !", Toast.LENGTH_LONG).show();
        // The activity finishes right after starting the thread; the upload and its callbacks go
        // on without a screen, using the application context for the success toast.
        finish();
    }
}
