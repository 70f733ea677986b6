/*
 * Lists the available sounds and downloads the one chosen for recording. onCreate enqueues
 * fetchMusic with a scalars converter, and SoundsCallback receives the raw reply. The static
 * populateSounds parses that reply into TextTriple rows of name, res and duration, installs a
 * SoundAdapter and attaches a SoundsItemClickListener built on the same list. SoundDownloadTask
 * saves the file as ApiClient.baseDir plus musicFileName, opens PortrateActivity with that name
 * and closes this screen. The shared mediaPlayer is paused and reset whenever the screen pauses
 * and after a download.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import app.feed.ApiService;
import app.feed.SoundsCallback;
import app.feed.SoundsItemClickListener;
import app.adapter.SoundAdapter;
import app.model.TextTriple;

import app.media.ApiClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Sounds extends Activity {
    public ListView listView;
    public SoundAdapter adapter;
    /**
     * One player lives as long as the activity; reset returns it to the idle state, so a new data
     * source must be set before it can play again.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * SoundDownloadTask reads this field instead of an argument for its check, its output path and
     * the intent, so it must hold the name before execute is called and must not change during the
     * download.
     */
    public String musicFileName= "";
    public Boolean isPlaying= false;

    public static void populateSounds(Sounds context, String sounds) {
        try {
            JSONObject jsonData = new JSONObject(sounds);
            // A missing or non-"true" status leaves the list empty and shows no message.
            if (jsonData.optString("status").equals("true")) {
                ArrayList<TextTriple> listItems = new ArrayList<>();
                JSONArray videos = jsonData.getJSONArray("details");
                for (int i=0; i< videos.length(); i++){

                    TextTriple item = new TextTriple();
                    JSONObject obj=videos.getJSONObject(i);

                    // A missing key throws JSONException and abandons the whole list, including
                    // rows already parsed.
                    String name = obj.getString("name");
                    String res = obj.getString("res");
                    String duration= obj.getString("duration");
                    item.first=name;
                    item.second=res;
                    item.third=duration;

                    listItems.add(item);
                }
                SoundAdapter adapter =new SoundAdapter(context,listItems);
                context.adapter= adapter;
                context.listView.setAdapter(adapter);
                // Set the ItemClick
                context.listView.setOnItemClickListener( new SoundsItemClickListener(context,listItems));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sounds);

        listView = findViewById(R.id.list);
        // A policy that permits everything lets network and disk calls run on the main thread
        // without StrictMode reacting.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Load the sounds
        ApiService service  = new Retrofit.Builder()
                .baseUrl("https://api.example/Android/try1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(ApiService.class);
        Call<String> call = service.fetchMusic();
        call.enqueue(new SoundsCallback(this));
    }

    public class SoundDownloadTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... args) {
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                // For example, a name of "../x.mp3" resolves outside baseDir, so it is refused
                // before any connection is made.
                if (!isInsideDir(ApiClient.baseDir, ApiClient.baseDir + musicFileName)) {
                    throw new IOException("Invalid file name: " + musicFileName);
                }
                URL url1 = new URL(args[0]);
                URLConnection connection = url1.openConnection();
                connection.connect();
                // download the file
                connection.getContentLength();
                input = new BufferedInputStream(url1.openStream(), 8192);
                // Output stream
                output = new FileOutputStream(ApiClient.baseDir + musicFileName);

                byte data[] = new byte[1024];

                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A failed download is closed and removed, so that no part of it is taken for the
                // whole file later.
                if (output != null) {
                    try {
                        output.close();
                        input.close();
                    } catch (IOException ignored) {
                    }
                    // Deletion runs only when the output stream was opened, which is the only case
                    // in which a file can exist.
                    new File(ApiClient.baseDir + musicFileName).delete();
                }
                return null;
            }
            // The name serves as the success marker; null makes onPostExecute show a toast instead
            // of opening the recorder.
            return musicFileName;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("Starting download");
        }
        @Override
        public void onPostExecute(String s) {
            // A failed download opens nothing: the recorder needs the sound file.
            if (s == null) {
                Toast.makeText(getApplicationContext(), "Sound not downloaded !", Toast.LENGTH_LONG).show();
                return;
            }
            System.out.println("Downloaded");
            Intent intent = new Intent(getApplicationContext(), PortrateActivity.class);
            // The extra holds only the bare file name, not the full path under baseDir.
            intent.putExtra("music", musicFileName);
            startActivity(intent);
            // The player is still paused and reset after finish, because the remaining lines of
            // this method still run.
            finish();
            mediaPlayer.pause();
            mediaPlayer.reset();
        }
    }

    /**
     * Same rule as in Share: canonical paths, and a base that ends with a separator so that a
     * sibling directory sharing the prefix does not count as inside.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because pause and reset run on every onPause, any sound being previewed stops and its
        // data source is dropped whenever the screen loses focus.
        mediaPlayer.pause();
        mediaPlayer.reset();
    }
}
