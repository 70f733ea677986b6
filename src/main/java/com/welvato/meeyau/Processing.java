/*
 * Runs a chain of FFmpeg commands over recorded video, one at a time, and then hands the result to
 * FinalUpload. onCreate reads the extras, picks filters from the motion code, builds every path
 * and argument array up front, and launches the first command. Each later command is launched from
 * the onSuccess handler in runCommand. The fields mode and stage are the shared state that tells
 * that handler which step has just finished: mode separates a single source clip from a list of
 * clips that must first be concatenated, and stage counts through the optional speed or reverse
 * pass and the audio extraction. Source and intermediate files are deleted when the audio step is
 * issued.
 */
package com.welvato.meeyau;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.media.ApiClient;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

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

public class Processing extends Activity {
    public String videoPath = "", audioPath, notesPath, mergedPath, final2Path = "";
    public String mergedName, audioName, outputName, final1Name, final2Name, musicName, sourceName = "", mainVideoPath;
    public String[] mergeArgs, concatArgs, encodeArgs, reverseArgs, speedArgs;
    public Boolean normalSpeed = true;
    /**
     * Static, so these flags are shared by every instance and keep their values after the activity
     * finishes; reverse and hasMusic are assigned on every path through onCreate.
     */
    public static Boolean uploadInProgress, reverse, hasMusic;
    public Boolean mic;
    /**
     * mode 0 means a clip list still to be concatenated, 1 a single source file, and 2 a clip list
     * whose concatenation has succeeded; motion is the speed code taken from the extras.
     */
    public int mode = 0, motion;
    public FFmpeg processor;
    public String videoFilter = "", audioFilter = "";
    public List<String> multipleNames = new ArrayList<String>();
    /**
     * stage 0 means no speed or reverse pass yet, 1 means one was launched, and 2 means audio
     * extraction was launched; onSuccess at stage 2 opens FinalUpload and resets it to 0.
     */
    public int stage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process);

        Bundle extras = getIntent().getExtras();
        // There are three launch forms: "Name" is a single clip with options, "Trim" is a single
        // clip with no speed change, reverse or music, and neither means a "Multiple" list of clip
        // names to concatenate.
        String parameters = extras.getString("Name");

        if (parameters != null) {

            sourceName = extras.getString("Name");
            // A name shorter than two characters leaves mode at 0, so the concatenation path runs.
            if (sourceName.length() >= 2) {
                mode = 1;
            }
            musicName = extras.getString("Music");
            // A music name of at least two characters turns on the merge step; anything shorter
            // counts as no music.
            if (musicName.length() >= 2) {
                hasMusic = true;
            } else {
                hasMusic = false;
            }
            motion = extras.getInt("Motion");
            reverse = extras.getBoolean("Reverse");
            mic = extras.getBoolean("Mic");
        } else {
            parameters = extras.getString("Trim");
            if (parameters != null) {
                sourceName = extras.getString("Trim");
                // motion is not read here and stays 0, which matches no case in the switch below,
                // so the filters stay empty.
                mode = 1;
                normalSpeed = true;
                reverse = false;
                hasMusic = false;
            } else {
                musicName = extras.getString("Music");
                if (musicName.length() >= 2) {
                    hasMusic = true;
                } else {
                    hasMusic = false;
                }
                multipleNames = extras.getStringArrayList("Multiple");
                motion = extras.getInt("Motion");
                reverse = extras.getBoolean("Reverse");
                mic = extras.getBoolean("Mic");
            }
        }

        try {
            // Any exception from getting the FFmpeg instance or loading its binary is caught and
            // ignored.
            processor = FFmpeg.getInstance(this);
            FFmpeg.getInstance(this).loadBinary();
        } catch (Exception e) {
        }

        // setpts scales frame timestamps, so 2.0 plays at half speed and 0.5 at double speed;
        // atempo changes the audio speed. Case 5 chains two atempo=2 filters to get 2 × 2 = 4
        // times speed. Code 3, and any code not listed, leaves normalSpeed true.
        switch (motion) {
            case 1:
                normalSpeed = false;
                videoFilter = "setpts=3.0*PTS";
                audioFilter = "atempo=0.5";
                break;
            case 2:
                normalSpeed = false;
                videoFilter = "setpts=2.0*PTS";
                audioFilter = "atempo=0.5";
                break;

            case 3:
                normalSpeed = true;
                break;

            case 4:
                normalSpeed = false;
                videoFilter = "setpts=0.5*PTS";
                audioFilter = "atempo=2";
                break;
            case 5:
                normalSpeed = false;
                videoFilter = "setpts=0.25*PTS";
                audioFilter = "atempo=2,atempo=2";
                break;
        }

        // musicPath is built whether or not there is music, but only mergeArgs uses it.
        String musicPath = ApiClient.baseDir + musicName;

        if (mode == 1) {
            mainVideoPath = ApiClient.baseDir + sourceName;
        } else {
            // For a clip list, concatenation writes this Merged file, reading the clip list from
            // Notes.txt, and that file then becomes the main video.
            mergedName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "Merged.mp4";
            mergedPath = ApiClient.baseDir + mergedName;
            notesPath = ApiClient.baseDir + "Notes.txt";
            mainVideoPath = mergedPath;
        }
        // Each name is the current time to the second plus a fixed suffix, so runs in different
        // seconds produce different files.
        final1Name = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "Final1.mp4";
        videoPath = ApiClient.baseDir + final1Name;
        // Without music there is no merge output, so the speed, reverse and audio steps read the
        // main video directly instead of final1.
        if (!hasMusic) {
            videoPath = mainVideoPath;
        }
        final2Name = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "Final2.mp4";
        final2Path = ApiClient.baseDir + final2Name;
        audioName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "Final1.mp3";
        audioPath = ApiClient.baseDir + audioName;

        // FFmpeg arguments for each processing step
        speedArgs = new String[]{"-i", videoPath, "-vf",videoFilter, "-r","50", "-c:v","mpeg4", "-b:v", "1500k", "-af",audioFilter,
                "-c:v","libx264", "-preset", "ultrafast", "-threads", "5", "-strict", "-2", final2Path};

        // -shortest ends the output at the shorter of the video and the music; the streams are
        // copied into videoPath (final1) without re-encoding.
        mergeArgs = new String[]{"-i", mainVideoPath, "-i", musicPath, "-codec", "copy", "-shortest",
                "-preset", "ultrafast", "-threads", "5", "-strict", "-2",videoPath };

        // The concat demuxer joins the files listed in notesPath; +genpts regenerates presentation
        // timestamps for the joined stream.
        concatArgs = new String[]{"-f", "concat", "-i", notesPath, "-c", "copy", "-fflags", "+genpts",
                "-preset", "ultrafast", "-c:a", "copy", "-threads", "5", "-strict", "-2", mergedPath};

        reverseArgs = new String[]{"-i", videoPath, "-vf", "reverse", "-af", "areverse","-preset", "ultrafast",
                 "-threads", "5", "-strict", "-2",final2Path};

        // Writes the sound track to the mp3 path, whose name FinalUpload later receives as
        // "Music".
        encodeArgs = new String[]{"-i", videoPath, "-preset", "ultrafast",
                "-threads", "5", "-strict", "-2", audioPath};

        // After a speed change or reverse, the sound is taken from that result (final2).
        if (!normalSpeed | reverse) {
            encodeArgs = new String[]{"-i", final2Path, "-preset", "ultrafast",
                    "-threads", "5", "-strict", "-2", audioPath};
        }

        try {
            // Only the first command is chosen here; each command's onSuccess picks the next.
            if (mode == 1) {
                if (hasMusic) {
                    try {
                        runCommand(mergeArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (stage == 0 && normalSpeed && !reverse) {
                    try {
                        runCommand(encodeArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    outputName = "";
                    outputName = sourceName;
                    stage = 2;
                } else if (stage == 0 && !normalSpeed | reverse) {
                    if (!normalSpeed) {
                        try {
                            runCommand(speedArgs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (reverse) {
                        try {
                            runCommand(reverseArgs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    stage++;
                }
            } else {
                // A clip list is concatenated first; onSuccess chooses the remaining steps.
                runCommand(concatArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file if it exists and prints whether that worked; a missing file is skipped
     * silently. Uri.parse followed by toString returns the same string, so a plain path reaches
     * File unchanged.
     */
    public void removeFile(String filePath) {
        Uri mergeUri = Uri.parse(filePath);
        File mergedVideoFile = new File(mergeUri.toString());
        if (mergedVideoFile.exists()) {
            if (mergedVideoFile.delete()) {
                System.out.println("file Deleted :" + filePath);
            } else {
                System.out.println("file not Deleted :" + filePath);
            }
        }
    }

    /**
     * Starts exe through the shared FFmpeg instance. Every branch of onSuccess issues at most one
     * further runCommand, so the commands run strictly one after another.
     */
    public void runCommand(String[] exe) {
        processor.execute(exe, new ExecuteBinaryResponseHandler() {

            // Runs the next processing step once a command has succeeded
            @Override
            public void onSuccess(String s) {
                // Modes 1 and 2 share this branch; the mode 0 branch below only handles the
                // concatenation result.
                if (mode == 1 || mode == 2) {
                    // Reached only after a music merge with no speed or reverse. The inputs are no
                    // longer needed, so the clips and the concatenated file (mode 2), or the
                    // single source (mode 1), are deleted, and the audio is taken from final1.
                    if (stage == 0 && normalSpeed && !reverse) {

                        if (mode == 2) {
                            int n = 0;
                            while (n < multipleNames.size()) {
                                removeFile(ApiClient.baseDir + multipleNames.get(n));
                                n++;
                            }

                            removeFile(mergedPath);
                        } else {

                            removeFile(mainVideoPath);
                        }

                        try {
                            runCommand(encodeArgs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        outputName = "";
                        outputName = final1Name;
                        // Setting stage after the call works because this command's result is
                        // delivered through a later callback.
                        stage = 2;

                    } else if (stage == 0 && !normalSpeed | reverse) {
                        if (!normalSpeed) {
                            try {
                                runCommand(speedArgs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (reverse) {
                            try {
                                runCommand(reverseArgs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        stage++;
                    } else if (stage == 1) {

                        if (mode == 2) {
                            int n = 0;
                            while (n < multipleNames.size()) {
                                removeFile(ApiClient.baseDir + multipleNames.get(n));
                                n++;
                            }
                            removeFile(mergedPath);
                        } else {
                            removeFile(mainVideoPath);
                        }

                        try {
                            runCommand(encodeArgs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        outputName = "";
                        outputName = final2Name;

                        stage += 1;

                    } else if (stage == 2) {
                        app.feed.ApiClient.feedPlaybackEnabled = false;
                        Intent i = new Intent(getApplicationContext(), FinalUpload.class);
                        i.putExtra("Name", outputName);
                        i.putExtra("Motion", motion);
                        i.putExtra("Reverse", reverse);
                        i.putExtra("Mic", mic);
                        i.putExtra("Music", audioName);
                        startActivity(i);
                        stage = 0;
                        finish();
                    }
                } else {
                    // This branch sees only the concatenation result; mode becomes 2 on every
                    // path, so all later results go to the branch above.
                    try {
                        if (hasMusic) {
                            // The merge reads the concatenated file and writes final1.
                            runCommand(mergeArgs);
                            mode = 2;
                        } else if (stage == 0 && normalSpeed && !reverse) {

                            int n = 0;
                            while (n < multipleNames.size()) {
                                removeFile(ApiClient.baseDir + multipleNames.get(n));
                                n++;
                            }

                            try {
                                runCommand(encodeArgs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            outputName = "";
                            outputName = mergedName;
                            stage = 2;
                        } else if (stage == 0 && !normalSpeed | reverse) {
                            if (!normalSpeed) {
                                try {
                                    runCommand(speedArgs);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (reverse) {
                                try {
                                    runCommand(reverseArgs);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            stage++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mode = 2;
                }
            }

            // Writes the failure output to Error.txt, one line per ':'-separated part
            @Override
            public void onFailure(String s) {
                try {
                    // FileOutputStream creates the file if needed and truncates it otherwise, so
                    // only the latest failure is kept.
                    File err = new File(ApiClient.baseDir + "Error.txt");
                    if (!err.exists()) {
                        if (err.delete()) {
                            err.createNewFile();
                        }
                    }
                    FileOutputStream fstream = new FileOutputStream(err);
                    BufferedWriter obV = new BufferedWriter(new OutputStreamWriter(fstream));

                    StringTokenizer st = new StringTokenizer(s, ":");
                    while (st.hasMoreTokens()) {
                        obV.write(st.nextToken() + "\r\n");
                    }
                    obV.flush();
                    fstream.flush();
                    obV.close();
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(String s) {
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so this shared flag is cleared after
                // every command in the chain, not only the last one.
                uploadInProgress = false;
            }
        });
    }
}
