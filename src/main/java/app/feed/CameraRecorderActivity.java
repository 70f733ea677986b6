/*
 * Drives a camera screen that records up to 30 seconds in total, split over one or more clips, and
 * then hands the clips to a processing screen. setupCamera builds a CameraRecorder on a fresh
 * GameSurfaceView on each resume. releaseCamera tears it down on stop and on a lens switch, and
 * CameraCallbacks rebuilds it through restartCamera when the camera thread finishes.
 * toggleRecording starts and stops clips, while RecordTimer counts down the shared 30-second
 * budget and ends the last clip when it runs out. Each finished clip's name goes into clipNames
 * and the static notesText, which startProcessing turns into Notes.txt for multi-clip sessions
 * before it opens Processing with the chosen options. A gallery path runs separately through the
 * picker, crop and Trimmed screens under request codes 1 and 2.
 */
package app.feed;

import android.content.Intent;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.daasuu.camerarecorder.CameraHandler;
import com.daasuu.camerarecorder.CameraRecorder;
import com.daasuu.camerarecorder.LensFacing;
import com.daasuu.camerarecorder.StartRecordingTask;
import com.daasuu.camerarecorder.capture.MediaEncoder;
import com.daasuu.camerarecorder.capture.MediaMuxerCaptureWrapper;
import com.daasuu.camerarecorder.egl.GlPreviewRenderer;
import com.daasuu.camerarecorder.egl.ReleaseTask;
import com.daasuu.camerarecorder.egl.SetGlFilterTask;
import com.daasuu.camerarecorder.egl.filter.GlFilter;
import app.feed.media.FilterType;
import app.media.GameSurfaceView;
import app.media.ApiClient;

import com.welvato.meeyau.Processing;
import com.welvato.meeyau.R;
import com.welvato.meeyau.Sounds;
import com.welvato.meeyau.Trimmed;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import net.vrgsoft.videcrop.VideoCropActivity;

public class CameraRecorderActivity extends  AppCompatActivity implements OptionAdapter.ItemClickListener {
    public GameSurfaceView glSurfaceView;
    public CameraRecorder cameraRecorder;
    public LensFacing cameraFacing = LensFacing.BACK;

    public boolean cameraSwitching = false;

    /**
     * Recording size handed to CameraRecorder; the preview size on the next line is a 720 by 720
     * square.
     */
    public int videoWidth = 1280, videoHeight = 720;
    public int previewWidth = 720, previewHeight = 720;

    public RotateAnimation rotateAnimation;

    private Handler handler = new Handler();
    /**
     * True from the start of one clip until it is stopped, either by toggleRecording or by
     * RecordTimer.onFinish; toggleRecording branches on it.
     */
    public Boolean recordingActive = false;

    public ImageButton sampleFilterButton;
    public ImageButton filterButton;
    public ImageButton cameraSwitchButton;
    public ImageButton flashButton;
    public ImageButton recordButton;

    /**
     * Start angle of the record button's spin. It is reduced below 360 before each new spin so it
     * does not keep growing across clips.
     */
    public int rotationAngle = 0;

    public String currentVideoPath;

    public ImageButton halfXSpeedButton;
    public ImageButton halfYSpeedButton;
    public ImageButton oneXSpeedButton;
    public ImageButton twoXSpeedButton;
    public ImageButton fourXSpeedButton;
    public ImageButton undoButton;

    public ImageButton reverseButton;
    public ImageButton micButton;
    public ImageButton timerButton;

    public ImageButton soundsButton;
    public ImageButton processButton;
    public ImageButton doneButton;
    public RecyclerView timerList ;
    public RecyclerView filterList;
    public OptionAdapter timerAdapter;
    public OptionAdapter filterAdapter;
    public TextView countdownText ;
    public TextView timerCountText ;
    public RecordTimer recordTimer;
    /**
     * Milliseconds left in the 30-second budget, updated on every tick so that a paused session
     * can resume from the same point.
     */
    public Long remainingMillis;
    public MediaPlayer mediaPlayer;
    /**
     * Static, so it outlives this activity instance. It holds one "file <name>:" entry per clip
     * and is cleared when a session is processed, discarded or abandoned with back.
     */
    public static String notesText = "";
    /**
     * Holds the first clip's file name only while exactly one clip exists; it becomes blank once a
     * second clip is recorded.
     */
    public static String currentFileName = "";
    public static String outputFolder;
    /**
     * Counts as chosen music only when it has at least two characters, and the mediaPlayer is used
     * only in that case.
     */
    public String musicPath = "";

    public String trimmedFileName="";
    public Boolean filterListVisible = false;
    public Boolean flashOn = false;

    public Boolean cameraOn= false;

    public Boolean filtersOn = false;
    public Boolean reverseOn = false;
    /**
     * 1 means on. startProcessing sends it as the "Mic" extra, and setupCamera copies it into
     * reverseOn.
     */
    public Integer micOn = 0;
    /**
     * 1 while reverse is chosen; the speed buttons stay hidden in that state.
     */
    public Integer reverseMode = 0;
    /**
     * Stays 0 until a speed is tapped. It then becomes 1 to 5 for setSpeedHalfX, setSpeedHalfY,
     * setSpeedOneX, setSpeedTwoX and setSpeedFourX respectively.
     */
    public int speedMode = 0;
    /**
     * Number of clips in this session. A count of 1 and a count of 2 or more take different paths
     * when processing, discarding and going back.
     */
    public int clipCount = 0;
    public List<String> clipNames = new ArrayList<String>();

    public boolean musicPlaying = false;
    public boolean musicSeekedToStart = false;
    /**
     * Set when the 30-second budget runs out. Until discardRecording or startProcessing clears it,
     * toggleRecording only shows a toast.
     */
    public Boolean maxLengthReached =  false;
    /**
     * Together with timerDiscarded, decides whether the next clip resumes the remaining time
     * (paused and not discarded) or starts a fresh 30 seconds.
     */
    public Boolean timerPaused = false;
    public Boolean timerDiscarded = false;

    /**
     * Chooses which list onItemClick is answering: the timer delays while this is true, the
     * filters otherwise.
     */
    public Boolean  timerSelectorOpen= false;
    public int timerDelayMillis =0;
    public int timerSeconds =0;
    /**
     * Starts a clip when none is active and stops it otherwise. The option buttons are hidden
     * while recording and shown again on stop.
     */
    public void toggleRecording(View view) {
        if(!maxLengthReached) {
            if (!recordingActive) {
                // Example: an angle of 5000 reduces to 320 and becomes 5320, so the button spins
                // about its centre from 320 to 5320 degrees over 30 seconds.
                rotationAngle = rotationAngle % 360;
                rotationAngle =rotationAngle + 5000;
                rotateAnimation = new RotateAnimation(rotationAngle - 5000, rotationAngle, recordButton.getWidth() / 2, recordButton.getHeight() / 2);
                rotateAnimation.setDuration(30000); // Adjust the duration as needed
                rotateAnimation.setFillAfter(true); // Set to false if you don't want the button to stay in the new position
                recordButton.startAnimation(rotateAnimation);


                countdownText.setVisibility(View.VISIBLE);

                // A paused session that was not discarded resumes with remainingMillis. A new or
                // discarded session gets the full 30000 ms and clears the discard flag.
                if(timerPaused && !timerDiscarded) {
                    recordTimer = new RecordTimer(remainingMillis, 1000);
                    recordTimer.start();
                }
                else
                {
                    recordTimer = new RecordTimer(30000, 1000);
                    recordTimer.start();
                    timerDiscarded = false;
                }

                reverseButton.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
                cameraSwitchButton.setVisibility(View.GONE);

                micButton.setVisibility(View.GONE);
                halfXSpeedButton.setVisibility(View.GONE);
                halfYSpeedButton.setVisibility(View.GONE);
                oneXSpeedButton.setVisibility(View.GONE);
                twoXSpeedButton.setVisibility(View.GONE);
                fourXSpeedButton.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);
                soundsButton.setVisibility(View.GONE);
                processButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                timerButton.setVisibility(View.GONE);

                recordingActive = true;
                // The name is a yyyyMM_dd-HHmmss timestamp plus a fixed suffix, so it has no slash
                // or colon. The file-name extraction and the ':' split in startProcessing depend
                // on that.
                currentVideoPath = ApiClient.baseDir + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "cameraRecorder.mp4";
                CameraRecorder recorder = cameraRecorder;
                // Start recording only if it is not already started
                if (!recorder.started) {
                    // The start task is posted to run after this method returns, so started is
                    // already true by the time StartRecordingTask runs.
                    new Handler().post(new StartRecordingTask(recorder, currentVideoPath));
                    recorder.started = true;
                }

                // When music is chosen, the mic flag is forced on and playback continues from the
                // player's current position as the clip begins.
                if (musicPath.length() >= 2) {
                    micOn = 1;
                    mediaPlayer.start();
                    mediaPlayer.getCurrentPosition();
                }

            } else {
                // The timer is cancelled, but remainingMillis keeps its last tick value, which the
                // next start resumes from.
                recordTimer.cancel();
                rotateAnimation.cancel();
                rotateAnimation.reset();
                if(!timerPaused)
                    timerPaused = true;



                reverseButton.setVisibility(View.VISIBLE);
                clipCount = clipCount + 1;

                filterButton.setVisibility(View.VISIBLE);
                cameraSwitchButton.setVisibility(View.VISIBLE);
                micButton.setVisibility(View.VISIBLE);
                halfXSpeedButton.setVisibility(View.VISIBLE);
                halfYSpeedButton.setVisibility(View.VISIBLE);
                oneXSpeedButton.setVisibility(View.VISIBLE);
                twoXSpeedButton.setVisibility(View.VISIBLE);
                fourXSpeedButton.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);

                soundsButton.setVisibility(View.VISIBLE);
                processButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                timerButton.setVisibility(View.VISIBLE);

                // Example: after clips a.mp4 and b.mp4, notesText holds "file a.mp4:file b.mp4:"
                // and currentFileName is blank, so startProcessing takes its list path.
                if(clipCount == 1) {
                    currentFileName = currentVideoPath.substring(currentVideoPath.lastIndexOf("/")+1);
                    notesText = notesText +"file " + currentFileName +":";
                }
                else
                {
                    currentFileName = "";
                    notesText = notesText +"file " + currentVideoPath.substring(currentVideoPath.lastIndexOf("/")+1) +":";
                }

                clipNames.add(currentVideoPath.substring(currentVideoPath.lastIndexOf("/")+1));
                recordingActive = false;
                // The recorder is stopped only after the clip's name has been stored. The music is
                // paused rather than stopped, so the next clip's start continues it.
                cameraRecorder.stop();
                if(musicPath.length() >= 2) {
                    mediaPlayer.pause();
                }
            }
            // Both branches leave the button showing the recon drawable.
            recordButton.setBackgroundResource(R.drawable.recon);
        }
        else
        {
            // Reached once RecordTimer has used up the whole budget.
            Toast.makeText(getApplicationContext(), "30 Seconds Video Captured already ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The icon always toggles. Messages are sent only when a recorder exists and has a flash.
     */
    public void toggleFlash(View view) {
        flashOn = !flashOn;
        flashButton.setBackgroundResource(flashOn ? R.drawable.flashon : R.drawable.flashoff);
        // Message codes 4 and 5 go to the camera thread one after the other; cameraHandler is
        // re-read and null-checked before each send.
        if (cameraRecorder != null && cameraRecorder.flashSupport) {
            Handler handler = cameraRecorder.cameraHandler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(4));
            }
            Handler handler2 = cameraRecorder.cameraHandler;
            if (handler2 != null) {
                handler2.sendMessage(handler2.obtainMessage(5));
            }
        }
    }

    public void pickVideo(View view) {
        // Limits the picker to a single non-empty video with permission checking. The choice comes
        // back to onActivityResult under request code 1.
        Intent intent = new Intent(this, FilePickerActivity.class);
        Configurations.Builder configs = new Configurations.Builder();

        configs.checkPermission = true;
        configs.showImages = false;
        configs.showVideos = true;
        configs.showAudios = false;
        configs.showFiles = false;
        configs.imageCapture = false;

        if (!configs.singleChoiceMode) {
            configs.maxSelection = 1;
        }
        configs.singleChoiceMode = true;
        configs.maxSelection = 1;
        configs.selectedMediaFiles = null;
        configs.skipZeroSizeFiles = true;

        intent.putExtra("CONFIGS", configs.build());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // Request code 0 closes this activity.
        if (requestCode == 0) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                // The picked content Uri is resolved to a file path through the _data column. A
                // null cursor leaves path null, which leads to the toast below.
                Uri uri = ((MediaFile) data.getParcelableArrayListExtra("MEDIA_FILES").get(0)).getUri();
                String[] projection = {"_data"};
                Cursor query = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
                if (query != null) {
                    int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
                    query.moveToFirst();
                    path = query.getString(columnIndexOrThrow);
                    query.close();
                }
                if (path != null) {
                    // The crop output goes to baseDir plus a timestamped Trim1.mp4 name, kept in
                    // trimmedFileName so that request code 2 can pass it on.
                    trimmedFileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "Trim1.mp4";
                    startActivityForResult(VideoCropActivity.createIntent(this, path, ApiClient.baseDir + trimmedFileName), 2);
                } else {
                    Toast.makeText(getApplicationContext(), "Not choosen from gallery !", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any failure, such as missing result data or an empty selection list, is shown as
                // a toast instead of ending the activity.
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == 2) {

            // After a successful crop, Trimmed receives the bare file name under "Trim" and this
            // screen closes.
            Intent intent2 = new Intent(getApplicationContext(), Trimmed.class);
            intent2.putExtra("Trim", trimmedFileName);
            startActivity(intent2);
            finish();
        }
    }

    /**
     * Ends the session and opens Processing. One clip is passed by name and several are passed as
     * a list, together with the speed, reverse, mic and music choices.
     */
    public void startProcessing(View view) {
        if(musicPlaying) {
            mediaPlayer.stop();
            musicPlaying = false;
        }
        cameraRecorder.stop();
        Intent intent2 = new Intent(getApplicationContext(), Processing.class);

        // With zero clips, neither "Name" nor "Multiple" is added.
        if(clipCount == 1) {
            intent2.putExtra("Name", currentFileName);
            notesText = "";
        }
        else if (clipCount >= 2) {
            // The cast relies on clipNames still being the ArrayList it was initialised to.
            intent2.putStringArrayListExtra("Multiple", (ArrayList <String>) clipNames);

            String data = notesText;
            FileOutputStream out = null;
            try {
                File notesFile = new File(ApiClient.baseDir + "Notes.txt");

                if(notesFile.exists())
                {

                }
                else
                {
                    if(notesFile.delete())
                        notesFile.createNewFile();
                }
                // FileOutputStream truncates an existing Notes.txt, so each session writes a fresh
                // list.
                out = new FileOutputStream(notesFile);
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));

                // Example: "file a.mp4:file b.mp4:" splits into two tokens, which become the
                // CRLF-ended lines "file a.mp4" and "file b.mp4".
                StringTokenizer st=new StringTokenizer(data,":");

                // Write each token on its own line
                while (st.hasMoreTokens()) {
                    bw.write(st.nextToken()+"\r\n");
                }
                bw.flush();
                out.flush();
                bw.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            notesText = "";
        }

        // speedMode 0 means no speed was tapped. Reverse and Mic are sent as booleans taken from
        // their 0-or-1 flags.
        intent2.putExtra("Motion", speedMode);
        intent2.putExtra("Reverse", reverseMode == 1);
        intent2.putExtra("Mic", micOn == 1);
        intent2.putExtra("Music", musicPath);
        startActivity(intent2);
        finish();
        // finish() only schedules the close, so these resets still run on this instance.
        maxLengthReached = false;
        timerPaused = false;
        remainingMillis = 0L;
    }

    /**
     * Replaces the preview view and builds a new CameraRecorder on it. Called from onResume and,
     * through restartCamera, from the camera thread's finish callback.
     */
    public final void setupCamera() {

        // On the UI thread, runOnUiThread runs this block at once, so glSurfaceView already refers
        // to the new view at the null check below. From any other thread the block is only queued.
        runOnUiThread(() -> {
            FrameLayout wrap_view = (FrameLayout) findViewById(R.id.wrap_view);
            wrap_view.removeAllViews();
            glSurfaceView = null;

            glSurfaceView = new GameSurfaceView(getApplicationContext());
            // A touch sends the view size and touch point to the camera handler as message 3.
            // Touches made while no recorder exists are dropped.
            glSurfaceView.setTouchListener((event, width, height) -> {
                CameraRecorder recorder = cameraRecorder;
                if (recorder == null) return;
                float x = event.getX();
                float y = event.getY();
                // Pass the touch position to the camera thread
                CameraHandler cameraHandler = recorder.cameraHandler;
                if (cameraHandler != null) {
                    cameraHandler.viewWidth = width;
                    cameraHandler.viewHeight = height;
                    cameraHandler.eventX = x;
                    cameraHandler.eventY = y;
                    cameraHandler.sendMessage(cameraHandler.obtainMessage(3));
                }
            });
            wrap_view.addView(glSurfaceView);
        });

        // reverseOn takes the mic flag's value and is handed to the recorder as its tenth
        // argument.
        reverseOn = (micOn == 1);

        GameSurfaceView surfaceView = glSurfaceView;
        Resources resources = getResources();
        CameraCallbacks callbacks = new CameraCallbacks(this);
        if (surfaceView == null) {
            throw new IllegalArgumentException("glSurfaceView and windowManager, multiVideoEffects is NonNull !!");
        }
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // Example: in landscape, display rotation 1 (Surface.ROTATION_90) gives (1 - 2) * 90 = -90
        // degrees and rotation 3 gives 90. Portrait always uses 0.
        boolean isLandscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int degrees;
        if (isLandscape) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            Log.d("CameraRecorder", "Surface.ROTATION_90 = 1 rotation = " + rotation);
            degrees = (rotation - 2) * 90;
        } else {
            degrees = 0;
        }

        cameraRecorder = new CameraRecorder(
                callbacks,
                surfaceView,
                previewWidth,
                previewHeight,
                videoWidth,
                videoHeight,
                cameraFacing,
                false,
                false,
                reverseOn,
                cameraManager,
                isLandscape,
                degrees,
                false
        );
    }

    /**
     * Serves both option lists. While the timer list is open, a position picks a self-timer delay;
     * otherwise it picks a filter.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(timerSelectorOpen) {
            timerCountText.setVisibility(View.VISIBLE);
            // Positions 0, 1 and 2 give 3, 5 and 10 seconds; any other position keeps the previous
            // delay.
            switch (position) {
                case 0:
                    timerDelayMillis = 3000;
                    timerSeconds = 3;
                    break;
                case 1:
                    timerDelayMillis = 5000;
                    timerSeconds = 5;
                    break;
                case 2:
                    timerDelayMillis = 10000;
                    timerSeconds = 10;
                    break;

            }
            timerCountText.setText("" + timerSeconds);
            // This countdown only updates the visible number, lowering it by one on each
            // one-second tick. The record click comes from the delayed post below.
            new CountDownTimer(timerDelayMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    timerSeconds--;
                    timerCountText.setText("" + timerSeconds);
                }

                @Override
                public void onFinish() {

                }

            }.start();

            // After the same delay, performs the record button's click and hides the count.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordButton.performClick();
                    timerCountText.setVisibility(View.GONE);
                }
            }, timerDelayMillis);

            timerButton.setBackgroundResource(R.drawable.timeoff);
            timerList.setVisibility(View.GONE);
            timerSelectorOpen = false;
        }
        else {
            // The position indexes FilterType.values() in declaration order, and the new filter is
            // applied on the GL thread through queueEvent.
            FilterType filterType = FilterType.values()[position];

            CameraRecorder recorder = cameraRecorder;
            GlFilter glFilter = FilterType.createGlFilter(filterType, getApplicationContext());
            GlPreviewRenderer renderer = recorder.glPreviewRenderer;
            renderer.glView.queueEvent(new SetGlFilterTask(renderer, glFilter));
            filterList.setVisibility(View.GONE);
            filterButton.setBackgroundResource(R.drawable.filteroff);
        }
    }

    /**
     * Tears down in order: pauses the GL view, stops recording, releases both encoders, queues the
     * renderer's release on the GL thread, stops the preview and removes the view. Each step is
     * skipped when its part is already null, so a second call does nothing harmful.
     */
    public final void releaseCamera() {
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
        if (cameraRecorder != null) {
            cameraRecorder.stop();
            CameraRecorder recorder = cameraRecorder;
            try {
                // A failure while releasing the encoders is logged and swallowed, so the renderer
                // and preview are still released afterwards.
                if (recorder.muxer != null) {
                    MediaMuxerCaptureWrapper muxer = recorder.muxer;
                    MediaEncoder encoder = muxer.videoEncoder;
                    if (encoder != null) {
                        encoder.release();
                    }
                    muxer.videoEncoder = null;
                    MediaEncoder otherEncoder = muxer.audioEncoder;
                    if (otherEncoder != null) {
                        otherEncoder.release();
                    }
                    muxer.audioEncoder = null;
                    recorder.muxer = null;
                }
            } catch (Exception e) {
                Log.d("TAG", "RuntimeException: stop() is called immediately after start()");
            }
            GlPreviewRenderer renderer = recorder.glPreviewRenderer;
            if (renderer != null) {
                renderer.glView.queueEvent(new ReleaseTask(renderer));
                recorder.glPreviewRenderer = null;
            }
            CameraHandler cameraHandler = recorder.cameraHandler;
            if (cameraHandler != null) {
                cameraHandler.stopPreview(false);
            }
            // A null recorder marks the camera as released until setupCamera builds a new one.
            cameraRecorder = null;
        }

        if (glSurfaceView != null) {
            FrameLayout wrap_view = (FrameLayout) findViewById(R.id.wrap_view);
            wrap_view.removeView(glSurfaceView);
            glSurfaceView = null;
        }
    }

    /**
     * Called by CameraCallbacks when the camera thread finishes, which rebuilds the camera on this
     * activity.
     */
    public static void restartCamera(CameraRecorderActivity cameraRecorderActivity) {
        cameraRecorderActivity.setupCamera();
    }

    /**
     * Flips micOn between 0 and 1. The value is read when processing starts and when the camera is
     * next built.
     */
    public void toggleMic(View view) {
        if(micOn == 0) {
            micOn = 1;
            micButton.setBackgroundResource(R.drawable.micon);
        }
        else
        {
            micOn = 0;
            micButton.setBackgroundResource(R.drawable.micoff);
        }
    }

    /**
     * For a plain path, Uri.parse followed by String.valueOf gives back the same text. A missing
     * file is skipped, and the outcome of a delete is printed.
     */
    public void deleteClipFile(String filePath) {
        File fileToDelete = new File(String.valueOf(Uri.parse(filePath)));
        if (fileToDelete.exists()) {
            if (fileToDelete.delete()) {
                System.out.println("file Deleted :" + filePath);
            } else {
                System.out.println("file not Deleted :" + filePath);
            }
        }
    }

    /**
     * Opening the timer list also hides the filter list and resets the filter icon.
     */
    public void toggleTimer(View view) {
        if(!timerSelectorOpen) {
            timerButton.setBackground(getResources().getDrawable(R.drawable.timeon));
            timerList.setVisibility(View.VISIBLE);
            filterList.setVisibility(View.GONE);
            filterButton.setBackground(getResources().getDrawable(R.drawable.filteroff));
            timerSelectorOpen = true;
        }
        else
        {
            timerButton.setBackground(getResources().getDrawable(R.drawable.timeoff));
            timerList.setVisibility(View.GONE);
            timerSelectorOpen = false;
        }
    }

    /**
     * Reverse and speed exclude each other on screen: turning reverse on hides the speed buttons,
     * and among the speed setters only setSpeedOneX shows the reverse button again.
     */
    public void toggleReverse(View view) {
        if(reverseMode == 0) {
            reverseButton.setBackgroundResource(R.drawable.revon);
            reverseMode = 1;
            halfXSpeedButton.setVisibility(View.GONE);
            halfYSpeedButton.setVisibility(View.GONE);
            oneXSpeedButton.setVisibility(View.GONE);
            twoXSpeedButton.setVisibility(View.GONE);
            fourXSpeedButton.setVisibility(View.GONE);
        }
        else
        {
            reverseButton.setBackgroundResource(R.drawable.revoff);
            reverseMode = 0;
            halfXSpeedButton.setVisibility(View.VISIBLE);
            halfYSpeedButton.setVisibility(View.VISIBLE);
            oneXSpeedButton.setVisibility(View.VISIBLE);
            twoXSpeedButton.setVisibility(View.VISIBLE);
            fourXSpeedButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the session's clip files, rewinds the music if musicSeekedToStart is set, and resets
     * the counters and notes for a new session.
     */
    public void discardRecording(View view) {
        if(clipCount == 1) {
            deleteClipFile(ApiClient.baseDir + currentFileName);
        }
        else if(clipCount >= 2) {
            deleteAllClips();
        }
        if(musicSeekedToStart) {
            mediaPlayer.seekTo(0);
        }
        processButton.setVisibility(View.GONE);
        soundsButton.setVisibility(View.GONE);
        maxLengthReached = false;
        countdownText.setVisibility(View.GONE);;
        recordTimer.cancel();
        timerPaused = false;
        // Marks the budget as discarded, so the next toggleRecording starts a fresh 30 seconds
        // instead of resuming remainingMillis.
        timerDiscarded = true;
        clipCount = 0;
        clipNames.clear();
        notesText = "";
        doneButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the current camera and flips the lens. The new facing applies when setupCamera next
     * builds a recorder.
     */
    public void switchCamera(View view) {

        cameraOn = !cameraOn;
        cameraSwitchButton.setBackgroundResource(cameraOn ? R.drawable.camon : R.drawable.camoff);
        releaseCamera();
        cameraFacing = cameraFacing == LensFacing.BACK ? LensFacing.FRONT : LensFacing.BACK;
        cameraSwitching = true;
    }

    /**
     * The icon state (filtersOn) and the list visibility (filterListVisible) are separate flags
     * that are toggled independently.
     */
    public void toggleFilters(View view) {
        if(!filtersOn) {
            filterButton.setBackgroundResource(R.drawable.filteron);
            filtersOn = true;
            timerButton.setBackground(getResources().getDrawable(R.drawable.timeoff));
            timerList.setVisibility(View.GONE);
        }
        else
        {
            filterButton.setBackgroundResource(R.drawable.filteroff);
            filtersOn = false;
        }
        if(!filterListVisible) {
            filterListVisible = true;
            filterList.setVisibility(View.VISIBLE);
        }
        else
        {
            filterListVisible = false;
            filterList.setVisibility(View.GONE);
        }
    }

    /**
     * Moves to the Sounds screen and closes this one.
     */
    public void openSounds(View view) {
        Intent intent2 = new Intent(getApplicationContext(), Sounds.class);
        startActivity(intent2);

        finish();

    }

    /**
     * Each speed setter stores its own speedMode and highlights only its own button. Example: this
     * one sets 1 and hides the reverse button.
     */
    public void setSpeedHalfX(View view) {
        speedMode = 1;
        reverseButton.setVisibility(View.GONE);
        halfXSpeedButton.setBackgroundResource(R.drawable.halfxon);
        halfYSpeedButton.setBackgroundResource(R.drawable.halfx);
        oneXSpeedButton.setBackgroundResource(R.drawable.onex);
        twoXSpeedButton.setBackgroundResource(R.drawable.twox);
        fourXSpeedButton.setBackgroundResource(R.drawable.fourx);
    }

    public void setSpeedHalfY(View view) {
        speedMode = 2;
        reverseButton.setVisibility(View.GONE);
        halfXSpeedButton.setBackgroundResource(R.drawable.halfyx);
        halfYSpeedButton.setBackgroundResource(R.drawable.halfyxon);
        oneXSpeedButton.setBackgroundResource(R.drawable.onex);
        twoXSpeedButton.setBackgroundResource(R.drawable.twox);
        fourXSpeedButton.setBackgroundResource(R.drawable.fourx);
    }

    public void setSpeedOneX(View view) {
        speedMode = 3;
        reverseButton.setVisibility(View.VISIBLE);
        halfXSpeedButton.setBackgroundResource(R.drawable.halfyx);
        halfYSpeedButton.setBackgroundResource(R.drawable.halfx);
        oneXSpeedButton.setBackgroundResource(R.drawable.onexon);
        twoXSpeedButton.setBackgroundResource(R.drawable.twox);
        fourXSpeedButton.setBackgroundResource(R.drawable.fourx);
    }

    public void setSpeedTwoX(View view) {
        speedMode = 4;
        reverseButton.setVisibility(View.GONE);
        halfXSpeedButton.setBackgroundResource(R.drawable.halfyx);
        halfYSpeedButton.setBackgroundResource(R.drawable.halfx);
        oneXSpeedButton.setBackgroundResource(R.drawable.onex);
        twoXSpeedButton.setBackgroundResource(R.drawable.twoxon);
        fourXSpeedButton.setBackgroundResource(R.drawable.fourx);
    }

    /**
     * Deletes every clip named in clipNames under baseDir. The list itself is left for the caller
     * to clear.
     */
    public void deleteAllClips() {

        for (int i = 0; i < clipNames.size(); i++) {
            deleteClipFile(ApiClient.baseDir + clipNames.get(i));
        }
    }

    public void setSpeedFourX(View view) {
        speedMode = 5;
        reverseButton.setVisibility(View.GONE);
        halfXSpeedButton.setBackgroundResource(R.drawable.halfyx);
        halfYSpeedButton.setBackgroundResource(R.drawable.halfx);
        oneXSpeedButton.setBackgroundResource(R.drawable.onex);
        twoXSpeedButton.setBackgroundResource(R.drawable.twox);
        fourXSpeedButton.setBackgroundResource(R.drawable.fourxon);
    }

    /**
     * Counts down the recording budget, reporting whole seconds, and ends the active clip when the
     * budget runs out.
     */
    public class RecordTimer extends CountDownTimer {
        public RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: a tick at 29400 ms stores 29400 and shows 29.
            remainingMillis = millisUntilFinished;
            countdownText.setText("" + millisUntilFinished / 1000);
        }


        @Override
        public void onFinish() {
            // Repeats the stop branch of toggleRecording and also sets maxLengthReached, so no
            // further clip can start until a discard or processing.
            rotateAnimation.cancel();
            soundsButton.setVisibility(View.VISIBLE);
            processButton.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
            maxLengthReached = true;
            countdownText.setText("0");
            clipCount = clipCount + 1;

            filterButton.setVisibility(View.VISIBLE);
            cameraSwitchButton.setVisibility(View.VISIBLE);
            reverseButton.setVisibility(View.VISIBLE);
            halfXSpeedButton.setVisibility(View.VISIBLE);
            halfYSpeedButton.setVisibility(View.VISIBLE);
            oneXSpeedButton.setVisibility(View.VISIBLE);
            twoXSpeedButton.setVisibility(View.VISIBLE);
            fourXSpeedButton.setVisibility(View.VISIBLE);

            if(clipCount == 1) {
                currentFileName = currentVideoPath.substring(currentVideoPath.lastIndexOf("/")+1);
                notesText = notesText +"file " + currentFileName +":";
            }
            else
            {
                currentFileName = "";
                notesText = notesText +"file " + currentVideoPath.substring(currentVideoPath.lastIndexOf("/")+1) +":";
            }

            clipNames.add(currentVideoPath.substring(currentVideoPath.lastIndexOf("/")+1));
            recordingActive = false;
            cameraRecorder.stop();

            if(musicPath.length() >= 2) {
                mediaPlayer.pause();
            }
            recordButton.setBackgroundResource(R.drawable.recon);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back abandons the session: the recorded clips are deleted and the notes
        // cleared before closing.
        Log.d("CDA", "onBackPressed Called");
        flashOn = false;
        if(clipCount == 1) {
            deleteClipFile(ApiClient.baseDir + currentFileName);
        }
        else if(clipCount >= 2) {
            deleteAllClips();
        }
        notesText = "";
        finish();
    }

    /**
     * The camera is rebuilt on every resume, paired with releaseCamera in onStop; one left from a
     * pause without a stop is released first.
     */
    @Override
    public void onResume() {
        super.onResume();

        releaseCamera();
        setupCamera();
    }

    @Override
    public void onStop() {
        // Music is stopped only while musicPlaying is set, and that happens before the camera is
        // released.
        super.onStop();

        if(musicPlaying) {
            mediaPlayer.stop();
        }
        releaseCamera();
    }
}
