/*
 * Saves or shares one server video with a logo stamped on it. onCreate reads the "vid", "res" and
 * "from" extras, makes sure the external "Meeyau" folder exists, writes the bundled logo as a PNG
 * into ApiClient.baseDir once and loads the FFmpeg binary. Save and Share both need the source
 * file at ApiClient.cacheDir plus res: if it is absent, ShareDownloadTask fetches it and calls
 * processVideo on success. processVideo runs FFmpeg to write a time-stamped MP4 into the cache,
 * and ShareVideoCallback receives the result. shouldShare records which button started the work,
 * and Delete asks the server to remove the video and returns result code 2.
 */
package com.welvato.meeyau;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.feed.ShareVideoCallback;
import app.media.ApiClient;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Share extends Activity{
    public FFmpeg ffmpeg;
    public String inputPath;
    public String resolution;
    public String outputPath;
    public ImageView cancelButton;
    public String logoPath;
    public TextView saveButton;
    public TextView deleteButton;
    public TextView shareButton;
    public String userToken;
    public LinearLayout  loader;
    public String outputFileName;
    /**
     * Each click handler writes this only after processVideo or the download has been started, so
     * it holds the choice of the button last pressed.
     */
    public Boolean shouldShare = false;
    public String videoId;
    public Integer fromSource;
    public SharedPreferences prefs;

    @Override
    @SuppressLint("WrongThread")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        saveButton = findViewById(R.id.save);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);
        cancelButton = findViewById(R.id.cancel);
        loader= findViewById(R.id.loader);
        prefs=getSharedPreferences("Total", MODE_PRIVATE);
        prefs.edit();
        userToken=prefs.getString("Udery",null);
        Bundle bundle= getIntent().getExtras();
        if (bundle != null) {
            videoId=bundle.getString("vid");
            resolution=bundle.getString("res");
            String alternateResolution=bundle.getString("ares");
            // getInt returns 0 when "from" is absent, so a missing value counts as the case that
            // shows Delete.
            fromSource=bundle.getInt("from");
        }
        //Get or create folder
        final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Meeyau");
        if(!file.exists ()){
            file.mkdirs();
        }
        // The Delete button appears only when "from" is 0.
        if (fromSource==0){
            deleteButton.setVisibility(View.VISIBLE);
        } else{
            deleteButton.setVisibility(View.GONE);
        }
        // The two strings are joined as they are, so any path separator must already end
        // ApiClient.cacheDir.
        inputPath = ApiClient.cacheDir +resolution;
        try {
            logoPath = ApiClient.baseDir + "logole.png";
            File logoFile=new File(logoPath);
            // The logo is written only when the file is missing, so later runs reuse it; the
            // quality argument does not matter for PNG, which is lossless.
            if(!logoFile.exists()){
                Bitmap myLogo = BitmapFactory.decodeResource(getResources(),
                        R.drawable.logole);
                File file1 = new File(logoPath);
                FileOutputStream os = new FileOutputStream(file1);
                myLogo.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
            }
            // This shares one try with the logo step, so a failure while writing the logo also
            // skips loading the binary, and the exception is dropped.
            ffmpeg = FFmpeg.getInstance(this);
            FFmpeg.getInstance(this).loadBinary();
        } catch (Exception e) {
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.setVisibility(View.VISIBLE);
                File in=new File(inputPath);
                // A file left by an earlier download is reused without a network request;
                // otherwise the task calls processVideo itself once the download has succeeded.
                if (in.exists()){
                    processVideo();
                } else {
                    // The remote name is the same res value that ends inputPath, so the download
                    // lands where the existence check looks.
                    new ShareDownloadTask().execute("http://api.example/Android/try1/uploads/"+resolution);
                }
                shouldShare = false;
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.setVisibility(View.VISIBLE);
                File in=new File(inputPath);
                if (in.exists()){
                    processVideo();
                } else {
                    new ShareDownloadTask().execute("http://api.example/Android/try1/uploads/"+resolution);
                }
                shouldShare = true;
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Result code 2 with "deleted" set to 1 goes back to the caller; if the
                    // request throws, the screen stays open and nothing is returned.
                    app.feed.ApiClient.requestDeleteVideo(userToken, videoId);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("deleted",1);
                    setResult(2,returnIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        }
    public class ShareDownloadTask extends AsyncTask<String, Void, Object> {
        @Override
        public Object doInBackground(String... args) {
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                // The check runs before any connection is made. For example, a res of "../x.mp4"
                // resolves to a path outside the cache directory, so it is refused and the task
                // returns null.
                if (!isInsideDir(ApiClient.cacheDir, inputPath)) {
                    throw new IOException("Invalid file name: " + resolution);
                }
                URL url0 = new URL(args[0]);
                // This connection is only connected and asked for its length; the bytes are read
                // through a separate openStream on the same URL.
                URLConnection connection = url0.openConnection();
                connection.connect();
                // download the file
                connection.getContentLength();
                input = new BufferedInputStream(url0.openStream(), 8192);
                // Output stream
                output = new FileOutputStream(inputPath);

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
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
                    new File(inputPath).delete();
                }
                return null;
            }
            // The path serves as the success marker; null tells onPostExecute that the download
            // failed.
            return inputPath;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("Starting download");
        }
        @Override
        public void onPostExecute(Object o) {
            // A failed download is not processed: the loader goes and the user is told.
            if (o == null) {
                loader.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Video not downloaded !", Toast.LENGTH_LONG).show();
                return;
            }
            System.out.println("Downloaded");
            processVideo();
        }
    }
    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator added
     * to the base makes a sibling such as "/data/cache2/a" fail against the base "/data/cache",
     * and the base path itself also fails.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    public void processVideo(){

        // Names are unique only to the second, so two runs within the same second produce the same
        // output name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM_dd-HHmmss");
        String date = sdf.format(new Date());
        outputFileName = date+"Meeyau.mp4";
        outputPath = ApiClient.cacheDir +outputFileName;

        // Input 0 is the video and input 1 is the logo; the logo is scaled to 90x90 and overlaid 5
        // pixels from the top-left corner, using the ultrafast preset with 5 threads, and "-strict
        // -2" allows FFmpeg's experimental encoders.
        String[] cmd ={"-i", inputPath, "-i", logoPath, "-filter_complex", "[1]scale=90:90[w];[0][w]overlay=5:5", "-preset", "ultrafast", "-threads", "5", "-strict", "-2", outputPath};

        // to execute FFMPEG
        try {
            ffmpeg.execute(cmd, new ShareVideoCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Only a synchronous exception from execute hides the loader here; a successful call
            // leaves it visible.
            loader.setVisibility(View.GONE);
        }
    }
}
