/*
 * Plays a list of VideoItems from TrendDatabase one at a time in a WebView. The "check" extra
 * picks the list: 0 self, 1 other, 2 discover trend rows, 3 liked. The "current" extra gives the
 * start index. Each item is shown by loading a server page for its videoKey, and the page is
 * started with a synthetic tap once it finishes loading. Swipes move the static currentIndex with
 * wrap-around, reload the page and refresh the overlay text. Buttons like, comment, share, open
 * the owner's profile, or download the item's sound before opening PortrateActivity.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.feed.EmptyCallback2;
import app.feed.SwipeTouchListener;
import app.feed.TouchForwardRunnable;
import app.feed.TouchForwardTask;
import app.feed.TrendDatabase;
import app.model.VideoItem;
import app.media.ApiClient;

import app.util.Network;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class VideoView extends Activity {

    public ProgressDialog progressDialog;
    public ImageView profileImage;
    public WebView webView;
    public TextView usernameText, descriptionText, likesText, commentsText;
    public LinearLayout mainLayout;
    public ImageButton shareButton, heartButton, commentButton, soundButton;
    public SharedPreferences preferences;
    /**
     * userId is the signed-in id read from preferences key "Udery", sent with likes and comments;
     * videoUrl is the page currently loaded.
     */
    public String userId, videoUrl, ownerUserName = "";
    /**
     * likedState is 0 or 1, copied from the current item by showCurrentVideo and flipped by the
     * heart button.
     */
    public int sourceMode, likedState;
    public TrendDatabase trendDatabase;
    public EditText commentInput;
    public String nextVideoUrl;
    /**
     * Static, so it is shared by every instance and keeps its value after this screen closes; the
     * swipe handlers keep it within videoList.
     */
    public static int currentIndex;
    /**
     * Starts true; when true, the next tap pauses the WebView and sets it false, and when false,
     * the next tap resumes it and sets it true.
     */
    public Boolean isPaused = true;
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Written by the sound button just before DownloadAudioTask runs, which reads it on its worker
     * thread.
     */
    public String audioPath = "";

    /**
     * Needs a non-empty videoList and an in-range currentIndex; it fills the overlay views and
     * videoUrl but leaves page loading to loadWebVideo.
     */
    public void showCurrentVideo() {
        if (Network.isConnected(getApplicationContext())) {
            // Mode 2 shows the userId field. For discover rows that comes from the "userid"
            // column, while ownerId holds "uid".
            if (sourceMode != 2) {
                usernameText.setText(videoList.get(currentIndex).ownerId + "");
            } else {
                usernameText.setText(videoList.get(currentIndex).userId +"");
            }
            String imageUrl = "http://www.media.example/Android/try1/dp/" + videoList.get(currentIndex).avatar;
            Picasso.with(getApplicationContext()).load(imageUrl).into(profileImage, null);
            videoUrl = "http://www.media.example/Android/try1/uploads/Test.php?video=" + videoList.get(currentIndex).videoKey;
            // Keeping the item's flag here lets the heart button decide between like and unlike
            // without another database read.
            likedState = videoList.get(currentIndex).liked;
            if (likedState == 0) {
                heartButton.setBackgroundResource(R.drawable.heartoff);
            } else {
                heartButton.setBackgroundResource(R.drawable.hearton);
            }
            descriptionText.setText(videoList.get(currentIndex).description);
            likesText.setText(String.valueOf(videoList.get(currentIndex).likes));
            commentsText.setText(String.valueOf(videoList.get(currentIndex).comments));
        }
        else {
            showToast(getResources().getString(R.string.internet));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // "current" must be a decimal string; anything else throws NumberFormatException. With
            // no extras, currentIndex keeps its last static value and sourceMode stays 0.
            currentIndex = Integer.parseInt(extras.getString("current"));
            sourceMode = extras.getInt("check");
        }
        progressDialog = new ProgressDialog(VideoView.this, R.style.CustomDialog);
        heartButton = (ImageButton) findViewById(R.id.heart);
        shareButton = (ImageButton) findViewById(R.id.share);
        webView = (WebView) findViewById(R.id.web);
        profileImage = (ImageView) findViewById(R.id.dp);
        likesText = (TextView) findViewById(R.id.likey);
        commentsText = (TextView) findViewById(R.id.commenty);
        usernameText = (TextView) findViewById(R.id.username);
        descriptionText = (TextView) findViewById(R.id.desc);
        commentButton = (ImageButton) findViewById(R.id.msg);
        soundButton = (ImageButton) findViewById(R.id.sound);
        mainLayout = (LinearLayout) findViewById(R.id.mains);
        commentInput = (EditText) findViewById(R.id.comment);

        preferences = getApplicationContext().getSharedPreferences("Total", Context.MODE_PRIVATE);
        preferences.edit();
        userId = preferences.getString("Udery", null);
        trendDatabase = TrendDatabase.getInstance(getApplicationContext());
        // A list is loaded only when the set of this sourceMode is non-empty. Otherwise videoList
        // stays empty and videoUrl stays null.
        Boolean check = (sourceMode == 2) ? trendDatabase.isTrendTypeEmpty("discover")
                : trendDatabase.isMakabusaEmpty((sourceMode == 0) ? "self" : (sourceMode == 1) ? "other" : "liked");
        // When offline, no list is loaded and only the toast shows; the click handlers below still
        // index into the empty videoList.
        if (Network.isConnected(getApplicationContext())) {
            if (!check) {
                switch (sourceMode) {
                    case 0:
                        videoList = trendDatabase.getMakabusas("self");
                        break;
                    case 1:
                        videoList = trendDatabase.getMakabusas("other");
                        break;
                    case 2: {
                        ArrayList<VideoItem> list = new ArrayList<>();
                        // Discover rows are read straight from the trend table rather than through
                        // getMakabusas, mapping each column to a VideoItem field, and the cursor
                        // is closed after the last row.
                        Cursor cursor = trendDatabase.getReadableDatabase()
                                .rawQuery("SELECT * FROM trend WHERE type=?", new String[]{"discover"});
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                VideoItem item = new VideoItem();
                                item.videoId = cursor.getString(cursor.getColumnIndex("vid"));
                                item.description = cursor.getString(cursor.getColumnIndex("descr"));
                                item.likes = cursor.getInt(cursor.getColumnIndex("likes"));
                                item.comments = cursor.getInt(cursor.getColumnIndex("comments"));
                                item.ownerId = cursor.getString(cursor.getColumnIndex("uid"));
                                item.videoKey = cursor.getString(cursor.getColumnIndex("res"));
                                item.audioKey = cursor.getString(cursor.getColumnIndex("ares"));
                                item.avatar = cursor.getString(cursor.getColumnIndex("thumb"));
                                item.liked = cursor.getInt(cursor.getColumnIndex("liked"));
                                item.userId = cursor.getString(cursor.getColumnIndex("userid"));
                                list.add(item);
                            }
                            cursor.close();
                        }
                        videoList = list;
                        break;
                    }
                    case 3:
                        videoList = trendDatabase.getMakabusas("liked");
                        break;
                }
                // Runs only after videoList is filled, so the index it reads refers to the newly
                // loaded list.
                showCurrentVideo();
            }
        } else {
            showToast(getResources().getString(R.string.internet));
        }

        // Sends videoId as "vid" and videoKey as "res"; "from" is 0 only for the user's own
        // videos. Request code 2 routes the answer to onActivityResult, and the page is paused
        // while Share is open.
        shareButton.setOnClickListener(view -> {
            String videoKey = videoList.get(currentIndex).videoId;
            String videoPath = videoList.get(currentIndex).videoKey;
            Intent share = new Intent(getApplicationContext(), Share.class);
            share.putExtra("vid", videoKey);
            share.putExtra("res", videoPath);
            share.putExtra("from", (sourceMode == 0) ? 0 : 1);
            startActivityForResult(share, 2);
            webView.onPause();
        });

        // audioPath is set before the task starts because doInBackground checks and writes to that
        // field, not to a value passed in.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String audioKey = videoList.get(currentIndex).audioKey;
                audioPath = ApiClient.baseDir + audioKey;
                String audioUrl = "http://www.media.example/Android/try1/audio/" + audioKey;
                new DownloadAudioTask().execute(audioUrl);
            }
        });

        // The new count comes from the displayed text, so likesText must hold a plain integer.
        // Example: showing 12 with likedState 0 gives 13, stores (videoId, 1, 13), sets likedState
        // to 1 and notifies the owner; tapping again gives 12 and state 0. requestLike is sent for
        // both like and unlike.
        heartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoKey = videoList.get(currentIndex).videoId;
                int likeState = likedState;
                int like;
                if (likeState == 0) {
                    heartButton.setBackgroundResource(R.drawable.hearton);
                    like = Integer.parseInt(likesText.getText().toString());
                    like++;
                    likesText.setText(String.valueOf(like));
                    trendDatabase.updateLikes(videoKey, 1, like);
                    likedState = 1;
                    String username = videoList.get(currentIndex).ownerId;
                    app.feed.ApiClient.requestLikeNotification(userId, username);
                } else {
                    heartButton.setBackgroundResource(R.drawable.heartoff);
                    like = Integer.parseInt(likesText.getText().toString());
                    like--;
                    likesText.setText(String.valueOf(like));
                    trendDatabase.updateLikes(videoKey, 0, like);
                    likedState = 0;
                }
                app.feed.ApiClient.requestLike(userId, videoKey);
            }
        });

        // For own or other-user lists (modes 0 and 1), the tap closes this screen. Otherwise the
        // profile opened uses ownerId, although in mode 2 the label shows userId.
        usernameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceMode == 0 || sourceMode == 1) {
                    finish();
                } else {
                    ownerUserName = videoList.get(currentIndex).ownerId;
                    Intent viewProfile = new Intent(getApplicationContext(), Profile.class);
                    viewProfile.putExtra("User", ownerUserName);
                    startActivity(viewProfile);
                }
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoKey = videoList.get(currentIndex).videoId;
                Intent comment = new Intent(getApplicationContext(), Comment.class);
                comment.putExtra("vid", videoKey);
                // "trend" is sent as the type whatever sourceMode is.
                comment.putExtra("type", "trend");
                startActivity(comment);
            }
        });

        commentInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key's down event submits, so the matching up event doesn't send a
                // second comment; returning true consumes the key.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String comment = commentInput.getText().toString();
                    commentInput.setText("");
                    String videoKey = videoList.get(currentIndex).videoId;
                    // The comment goes out by two separate calls, then the local count is
                    // incremented in the database. commentsText is not updated here.
                    app.feed.ApiClient.requestComment(userId, videoKey, comment);
                    ApiClient.createApi().notifyComment(userId, videoKey, comment).enqueue(new EmptyCallback2());
                    trendDatabase.incrementCommentCount(videoKey);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Same routing as a tap on the username.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceMode == 0 || sourceMode == 1) {
                    finish();
                } else {
                    ownerUserName = videoList.get(currentIndex).ownerId;
                    Intent viewProfile = new Intent(getApplicationContext(), Profile.class);
                    viewProfile.putExtra("User", ownerUserName);
                    startActivity(viewProfile);
                }
            }
        });

        mainLayout.setOnTouchListener(new SwipeTouchListener(VideoView.this) {
            @Override
            public void onSwipeUp() {
                // The first branch steps back one; on the first item the second wraps to the last.
                if (currentIndex != 0) {
                    webView.onPause();
                    videoUrl = "http://www.media.example/Android/try1/uploads/Test.php?video=" + videoList.get(currentIndex - 1).videoKey;
                    currentIndex = currentIndex - 1;
                } else {
                    webView.onPause();
                    // Example with five items: swiping up at index 0 sets index 4; swiping down at
                    // index 4 sets index 0.
                    currentIndex = videoList.size() - 1;
                    videoUrl = "http://www.media.example/Android/try1/uploads/Test.php?video=" + videoList.get(currentIndex).videoKey;
                }
                // videoUrl must be set before loadWebVideo reads it; showCurrentVideo then
                // recomputes the same URL and refreshes the overlay.
                loadWebVideo();
                webView.onResume();
                showCurrentVideo();
            }

            @Override
            public void onSwipeDown() {
                // The first branch steps forward one; on the last item the second wraps to the first.
                if (currentIndex + 1 != videoList.size()) {
                    webView.onPause();
                    videoUrl = "http://www.media.example/Android/try1/uploads/Test.php?video="
                            + videoList.get(currentIndex + 1).videoKey;
                    currentIndex = currentIndex + 1;
                } else {
                    webView.onPause();
                    currentIndex = 0;
                    videoUrl = "http://www.media.example/Android/try1/uploads/Test.php?video="
                            + videoList.get(currentIndex).videoKey;
                }
                loadWebVideo();
                webView.onResume();
                showCurrentVideo();
            }

            @Override
            public void onTouchDown() {
                if (isPaused) {
                    webView.onPause();
                    isPaused = false;
                } else {
                    webView.onResume();
                    isPaused = true;
                }
            }
        });

        webView.setVisibility(View.VISIBLE);
        WebSettings setList = webView.getSettings();
        // Scripts run, and media may start without a real gesture, so the page's player can begin
        // after the synthetic tap.
        setList.setJavaScriptEnabled(true);
        setList.setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new WebViewClient());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Loads the item chosen in onCreate; with an empty list videoUrl is still null here.
        loadWebVideo();
    }

    /**
     * doInBackground returns the written path, or null after logging a failure. onPostExecute then
     * opens PortrateActivity with the current audioKey, or only says that the sound is missing.
     */
    public class DownloadAudioTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... sUrl) {
            try {
                System.out.println("Downloading");
                // Only the first argument is used as the source URL.
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();
                // download the file
                if (!isInBaseDir(audioPath)) {
                    throw new IOException("Invalid audio file name");
                }
                // The data is read through a second stream from the same URL in 1024-byte chunks,
                // and both streams are closed by the try.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(audioPath)) {
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                return null;
            }
            return audioPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is dismissed in both branches of onPostExecute, so each download leaves
            // it closed.
            progressDialog.show();
            System.out.println("Starting download");
        }

        @Override
        public void onPostExecute(String result) {
            // A failed download opens nothing: the recorder needs the sound file.
            if (result == null) {
                progressDialog.dismiss();
                showToast("Sound not downloaded !");
                return;
            }
            System.out.println("Downloaded");
            // The key is read at the current index when the download ends, so a swipe during the
            // download changes which sound is passed on.
            String audioKey = videoList.get(currentIndex).audioKey;
            Intent portrait = new Intent(getApplicationContext(), PortrateActivity .class);
            portrait.putExtra("music", audioKey);
            startActivity(portrait);
            progressDialog.dismiss();
        }


    }

    public void loadWebVideo() {
        if (Network.isConnected(getApplicationContext())) {
            // Each load installs a new client, and its onPageFinished drives playback and
            // preloading.
            webView.loadUrl(videoUrl);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    WebView mWebView = webView;
                    // Simulate a tap in the middle of the page to start playback
                    long downTime = SystemClock.uptimeMillis();
                    // Integer division gives the centre: left 0, width 1080, top 0 and height 1920
                    // give x 540 and y 960.
                    final float x = mWebView.getLeft() + mWebView.getWidth() / 2;
                    float y = mWebView.getTop() + mWebView.getHeight() / 2;
                    long initialDelay = 100;
                    // Down is timed at 100 ms and up at 200 ms after now, and they are posted with
                    // the same delays so the page sees one tap.
                    MotionEvent tapDown = MotionEvent.obtain(downTime,
                            downTime + initialDelay, MotionEvent.ACTION_DOWN, x, y, 0);
                    MotionEvent tapUp = MotionEvent.obtain(downTime
                            + initialDelay + 1, downTime + initialDelay * 2,
                            MotionEvent.ACTION_UP, x, y, 0);

                    Runnable tapDownTask = new TouchForwardRunnable(VideoView.this, mWebView, tapDown);
                    Runnable tapUpTask = new TouchForwardTask(VideoView.this, mWebView, tapUp);
                    mWebView.postDelayed(tapDownTask, initialDelay);
                    mWebView.postDelayed(tapUpTask, initialDelay * 2);

                    // Preload the next video when there is one
                    if (videoList.size() >= currentIndex + 2) {
                        nextVideoUrl = "http://www.media.example/Android/try1/uploads/Test.php?video="
                                + videoList.get(currentIndex + 1).videoKey;
                        // This WebView is never added to the layout, so the next page loads
                        // off-screen.
                        WebView webView2 = new WebView(getApplicationContext());
                        webView2.loadUrl(nextVideoUrl);
                    }
                }
            });
        }
        else {
            showToast(getResources().getString(R.string.internet));
        }
    }

    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Both paths are made canonical, so ".." segments and symbolic links are resolved before
     * comparing. A null or empty baseDir means the working directory. Example: base "/sdcard/app"
     * gives prefix "/sdcard/app/", which accepts "/sdcard/app/a.mp3" but rejects
     * "/sdcard/app2/a.mp3" and the base itself.
     */
    private static boolean isInBaseDir(String path) throws IOException {
        String baseDir = ApiClient.baseDir;
        File base = new File(baseDir == null || baseDir.isEmpty() ? "." : baseDir).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        String basePath = base.getPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.getPath().startsWith(prefix);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode isn't checked; the share button is the only place here that starts an
        // activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
        // Share answers 2 after deleting the video, which then leaves this screen.
        if (resultCode == 2) {
            finish();
        }
    }
}
