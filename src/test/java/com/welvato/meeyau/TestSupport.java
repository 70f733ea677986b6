/*
 * Helpers shared by the Robolectric tests. They cover HTTP calls to the PHP backend at BACKEND
 * that create users and videos and read back rows, a loop that pumps the main looper until a
 * condition holds, and writes into the app's shared preferences so that it looks signed in. They
 * also run the installed ffmpeg to make media files. newUser gives the uid that postVideo,
 * postWithoutFiles and signIn take, while rows, call and serverLog read what those posts left on
 * the server. Every network, JSON or process error becomes an AssertionError, so a failing helper
 * fails the calling test.
 */
package com.welvato.meeyau;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.feed.TrendDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the backend stand-in (started by the build, reached by the app's own
 * host names), the signed-in state the app keeps, and waiting for callbacks on the main looper.
 */
public final class TestSupport {
    /**
     * Every request path is appended to this constant directly, so it must end with a slash.
     */
    public static final String BACKEND = "http://api.example/Android/try1/";

    private TestSupport() {
    }

    /** Clears what the app keeps in statics across screens, as a new process would. */
    public static void newProcess() {
        // Only this static is reset, and other statics in the app keep their values.
        // TrendDatabaseTest calls this before getInstance so that it does not reuse an instance
        // left by an earlier test in the same JVM.
        TrendDatabase.instance = null;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is on the wall clock. The idle below runs only the tasks already due on the
        // main looper, and the 20 ms sleep gives real threads, such as network callbacks, time to
        // post their results.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The condition is checked after each idle, so the looper runs at least once even when
            // the condition already holds. The deadline is checked only after a failed check, so
            // the last attempt can fall slightly past 20 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** GET or POST (query only) of a backend path; returns the body. */
    public static String call(String method, String pathAndQuery) {
        try {
            // No timeouts are set, so a backend that never answers blocks here, outside
            // waitUntil's 20-second limit.
            HttpURLConnection connection = (HttpURLConnection) new URL(BACKEND + pathAndQuery).openConnection();
            connection.setRequestMethod(method);
            // A POST made here carries no body, and its parameters travel in the query string. An
            // HTTP status of 400 or above throws from getInputStream inside read.
            return read(connection);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONArray rows(String pathAndQuery) {
        try {
            JSONObject reply = new JSONObject(call("GET", pathAndQuery));
            // optString turns a string or boolean true into "true", so either form selects the
            // details array. Any other status, or none at all, gives an empty array, so a test
            // polling rows sees no rows rather than an error. A true status without details throws
            // JSONException, which is rethrown as AssertionError.
            return reply.optString("status").equals("true") ? reply.getJSONArray("details") : new JSONArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String q(String text) {
        try {
            // The text is form-encoded for a query or a form body, so spaces become '+': "older
            // clip" is sent as older+clip.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new user on the backend, through insertUser; returns its id. */
    public static String newUser(String name) {
        // For "List Owner", the email is list.owner., then the first 8 hex characters of a random
        // UUID, then the fixed domain. The random part keeps emails distinct across tests and
        // repeated runs.
        String email = name.toLowerCase().replace(' ', '.') + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        String body = "name=" + q(name) + "&email=" + q(email) + "&dp=&token=test";
        try {
            JSONObject reply = new JSONObject(post("insertUser.php", "application/x-www-form-urlencoded", body.getBytes("UTF-8")));
            // Only the uid of the first details row is read. A reply without details throws, and
            // that becomes an AssertionError.
            return reply.getJSONArray("details").getJSONObject(0).getString("uid");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A video posted by uid: an ffmpeg clip, its sound and thumbnail uploaded, then insertVideo; returns the video id. */
    public static String postVideo(String uid, String description) {
        try {
            // A fresh temporary folder holds the three files, which are not deleted here. The
            // random name t plus 8 hex characters keeps uploaded file names from colliding on the
            // server.
            File dir = Files.createTempDirectory("post").toFile();
            String name = "t" + UUID.randomUUID().toString().substring(0, 8);
            // Makes one second of test pattern at 160x120 and 15 fps, with a sine tone, as H.264
            // and AAC. yuv420p is the pixel format most H.264 decoders accept, and -shortest ends
            // the file with the shorter stream.
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=1", "-f", "lavfi", "-i", "sine=duration=1",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", new File(dir, name + ".mp4").getPath());
            ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", new File(dir, name + ".m4a").getPath());
            ffmpeg("-f", "lavfi", "-i", "color=c=orange:size=32x32", "-frames:v", "1", new File(dir, name + ".png").getPath());
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            // The field names file1 to file3 carry the video, the sound and the thumbnail.
            // insertVideo below then refers to the same three file names.
            String[][] parts = {{"file1", name + ".mp4"}, {"file2", name + ".m4a"}, {"file3", name + ".png"}};
            for (String[] part : parts) {
                // The multipart body is built by hand. Each part opens with --b0undary and its
                // headers, then a blank line, the file bytes and CRLF, and --b0undary-- closes the
                // body after the last part. The boundary must equal the one named in the
                // Content-Type passed to post.
                form.write(("--b0undary\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"; filename=\"" + part[1]
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                form.write(Files.readAllBytes(new File(dir, part[1]).toPath()));
                form.write("\r\n".getBytes("UTF-8"));
            }
            form.write("--b0undary--\r\n".getBytes("UTF-8"));
            // The upload's reply is not read; only an HTTP error status fails the upload step.
            post("videoUpload.php", "multipart/form-data; boundary=b0undary", form.toByteArray());
            // Only the description passes through q. The uid and the generated file names go in as
            // they are, so they must need no encoding.
            String body = "uid=" + uid + "&video=" + name + ".mp4&music=" + name + ".m4a&motion=1&desc=" + q(description)
                    + "&thumb=" + name + ".png&reverse=0&mic=0&art=a&tag=t&private=0";
            JSONObject reply = new JSONObject(post("insertVideo.php", "application/x-www-form-urlencoded", body.getBytes("UTF-8")));
            return reply.getJSONArray("details").getJSONObject(0).getString("vid");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A video registered by uid whose files were never uploaded; returns the video id. */
    public static String postWithoutFiles(String uid, String description) {
        try {
            // Uses the same fields as postVideo, but sent in the query of a POST with no body, and
            // naming gone.* files that no upload ever made.
            String reply = call("POST", "insertVideo.php?uid=" + uid + "&video=gone.mp4&music=gone.m4a&motion=1&desc="
                    + q(description) + "&thumb=gone.png&reverse=0&mic=0&art=a&tag=t&private=0");
            return new JSONObject(reply).getJSONArray("details").getJSONObject(0).getString("vid");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The requests the backend stand-in has logged, one line each. */
    public static String serverLog() {
        try {
            // The log is read from under target, relative to the working directory, and returned
            // whole, so callers search it for their own request.
            return new String(Files.readAllBytes(new File("target/server/data/server.log").toPath()), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's signed-in state, as sign-in leaves it (and not the first run). */
    public static void signIn(String uid) {
        Context context = RuntimeEnvironment.getApplication();
        // The preference file names and keys must match what the app reads. commit() writes
        // synchronously, so both values are stored before this method returns and before a test
        // starts an activity.
        context.getSharedPreferences("Total", Context.MODE_PRIVATE).edit().putString("Udery", uid).putBoolean("Dream", true).commit();
        context.getSharedPreferences("FirstRun", Context.MODE_PRIVATE).edit().putBoolean("first_time", false).commit();
    }

    public static void ffmpeg(String... args) {
        // Prepends ffmpeg -v error -y, so that only errors are printed and existing output files
        // are overwritten without a console prompt. inheritIO sends ffmpeg's output to the test
        // console.
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-v";
        command[2] = "error";
        command[3] = "-y";
        System.arraycopy(args, 0, command, 4, args.length);
        try {
            Process process = new ProcessBuilder(command).inheritIO().start();
            if (process.waitFor() != 0) {
                // AssertionError is an Error, not an Exception, so the catch below lets this one
                // through unwrapped.
                throw new AssertionError("ffmpeg failed");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String post(String path, String type, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BACKEND + path).openConnection();
        connection.setRequestMethod("POST");
        // setDoOutput(true) is needed before getOutputStream. The stream is closed before read, so
        // the whole body has been written when the reply is awaited.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
