/*
 * Startup screen: it empties the cached feed tables, reads the stored token and, once permissions
 * allow, fetches the feeds. A logged-in user gets two concurrent requests, trend through
 * SplashLoadCallback and follow through SplashNextCallback; an anonymous user gets only the trend
 * request through SplashCallback. loadTrending and loadFollowing parse the replies into
 * TrendDatabase rows tagged "trend" or "follow"; only loadTrending then opens PlayRecord as a
 * fresh task. On Android M and later, the fetch runs from onResume after the camera, audio and
 * storage permissions are all granted.
 */
package com.welvato.meeyau;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.feed.ApiService;
import app.feed.SplashCallback;
import app.feed.SplashLoadCallback;
import app.feed.SplashNextCallback;
import app.feed.TrendDatabase;

import app.util.Network;

import com.google.firebase.FirebaseApp;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Splash extends Activity{
    public SharedPreferences prefs;
    public String userToken="";
    public TrendDatabase database;

    /**
     * These fields are overwritten for each parsed row, so after a loop they hold the last row's
     * values.
     */
    public String videoId;
    public int commentCount;
    public String description;
    public String resolution;
    public String userId;
    public String ownerId;
    public String views;
    public String profilePic;
    public String tag;
    public String alternateResolution;
    public int likeCount;
    public int liked;
    public ImageView videoView;
    public TextView updateText;
    public File appDirectory;

    public void fetchVideos(){
        // Load the videos
        if (Network.isConnected(this)){
            // Null means no "Udery" key is stored, for example after Setting's logout has cleared
            // the preferences.
            if (userToken != null){
                ApiService service  = new Retrofit.Builder()
                        .baseUrl("https://api.example/Android/try1/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build()
                        .create(ApiService.class);
                Call<String> call = service.fetchTrendLogin(userToken);
                call.enqueue(new SplashLoadCallback(this));

                ApiService service1  = new Retrofit.Builder()
                        .baseUrl("https://api.example/Android/try1/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build()
                        .create(ApiService.class);
                Call<String> call1 = service1.fetchFollowLogin(userToken);
                // The two requests are independent, and the order in which their callbacks run is
                // not fixed.
                call1.enqueue(new SplashNextCallback(this));
            } else {
                ApiService service  = new Retrofit.Builder()
                        .baseUrl("https://api.example/Android/try1/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build()
                        .create(ApiService.class);
                Call<String> call = service.fetchTrend();
                call.enqueue(new SplashCallback(this));
            }

        } else {
            // Offline, only a toast is shown; the splash screen stays and nothing is fetched until
            // onResume runs again.
            Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.internet),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores each followed-feed row under the "follow" tag and closes the database; unlike
     * loadTrending, it never navigates.
     */
    public static void loadFollowing(Splash context, String items) {

        try {
            JSONObject jsonData = new JSONObject(items);
            if (jsonData.optString("status").equals("true")) {

                JSONArray videos = jsonData.getJSONArray("details");
                for (int i=0; i< videos.length(); i++){
                    JSONObject obj=videos.getJSONObject(i);

                    context.videoId = obj.getString("vid");
                    context.resolution = obj.getString("res");
                    context.alternateResolution= obj.getString("ares");
                    context.tag=obj.getString("tag");
                    context.description = obj.getString("descri");
                    context.likeCount = obj.getInt("likes");
                    context.commentCount = obj.getInt("comments");
                    context.profilePic= obj.getString("dp");
                    context.userId= obj.getString("userid");
                    context.ownerId= obj.getString("uid");

                    // Anonymous replies are not read for "liked", and 0 is stored; for logged-in
                    // users the value must be an integer string such as "1".
                    if (context.userToken != null){
                        context.liked = Integer.parseInt(obj.getString("liked"));
                    } else {
                        context.liked = 0;
                    }

                    context.views= obj.getString("view");
                    // Insert failures are dropped one row at a time, so a bad row does not stop
                    // the rows after it.
                    try {
                        context.database.insertTrend(context.videoId, context.description,
                                context.likeCount, context.resolution,
                                context.alternateResolution, " ", context.tag,
                                context.profilePic, context.commentCount, context.userId,
                                context.ownerId, context.views, context.liked,
                                "follow");
                    } catch (Exception e) {
                    }
                }
                context.database.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The database close and the navigation sit outside the status check, so a non-"true" status
     * still opens PlayRecord; only a JSONException, such as a missing key, leaves the user on the
     * splash screen.
     */
    public static void loadTrending(Splash context, String items) {
        try {
            JSONObject jsonData = new JSONObject(items);
            if (jsonData.optString("status").equals("true")) {

                JSONArray videos = jsonData.getJSONArray("details");
                for (int i=0; i< videos.length(); i++){
                    JSONObject obj=videos.getJSONObject(i);

                    context.videoId = obj.getString("vid");
                    context.resolution = obj.getString("res");
                    context.alternateResolution= obj.getString("ares");
                    context.tag=obj.getString("tag");
                    context.description = obj.getString("descri");
                    context.likeCount = obj.getInt("likes");
                    context.commentCount = obj.getInt("comments");
                    context.profilePic= obj.getString("dp");
                    context.userId= obj.getString("userid");
                    context.ownerId= obj.getString("uid");

                    if (context.userToken != null){
                        context.liked = Integer.parseInt(obj.getString("liked"));
                    } else {
                        context.liked = 0;
                    }

                    context.views= obj.getString("view");


                    try {
                        context.database.insertTrend(context.videoId, context.description,
                                context.likeCount, context.resolution,
                                context.alternateResolution, " ", context.tag,
                                context.profilePic, context.commentCount, context.userId,
                                context.ownerId, context.views, context.liked,
                                "trend");
                    } catch (Exception e) {
                    }
                }
            }
            // Once every row is cached (or there are none yet), the main screen opens once.
            context.database.close();

            Intent record= new Intent(context.getApplicationContext(), PlayRecord.class);
            // CLEAR_TASK works only together with NEW_TASK; together they make PlayRecord the only
            // activity in the task, so Back does not return here.
            record.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            record.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(record);
            context.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Create the app folder on external storage
    public void createAppDirectory(){
        // This is the same folder Share creates; mkdirs also creates missing parents, and its
        // result is not checked.
        appDirectory =new File(Environment.getExternalStorageDirectory() + File.separator + "Meeyau");
        if(!appDirectory.exists () ) {
            appDirectory.mkdirs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        updateText = findViewById(R.id.update);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        FirebaseApp.initializeApp(this);
        videoView = findViewById(R.id.video);
        database = TrendDatabase.getInstance(getApplicationContext());
        // Every launch empties these tables, so the feeds hold only what this session fetches; the
        // "self" rows are left alone.
        database.deleteTrend("trend");
        database.deleteTrend("discover");
        database.deleteTrend("follow");
        database.deleteMakabusa("liked");
        prefs=getSharedPreferences("Total", MODE_PRIVATE);
        prefs.edit();
        userToken=prefs.getString("Udery",null);
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try to go to google play
                final String appName = getPackageName();
                try {
                    // The market scheme opens the store app; when no app handles it,
                    // ActivityNotFoundException sends the user to the web store page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });
        // Below M, permissions are granted at install, so the fetch starts straight from onCreate.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // load the next screen
            fetchVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the permission dialog closes, so on M and later a fresh grant
        // leads to the fetch from here, not from onRequestPermissionsResult, and every resume with
        // all three permissions fetches again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            createAppDirectory();
        } else {
            // check for permissions
            int cameraRecord = checkSelfPermission(Manifest.permission.CAMERA);
            int recording = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            int writeStatus = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (cameraRecord == PackageManager.PERMISSION_GRANTED
                    && recording == PackageManager.PERMISSION_GRANTED && writeStatus == PackageManager.PERMISSION_GRANTED){
                // Create app directory
                createAppDirectory();
                // load the next screen
                fetchVideos();
            } else{
                // The request code must match the one checked in onRequestPermissionsResult.
                requestPermissions(new String[]
                        {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        88888);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 88888) {
            // Only the first result, the camera permission, is checked before the folder is
            // created; the next onResume checks all three before fetching.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createAppDirectory();
            }
        }
    }
}
