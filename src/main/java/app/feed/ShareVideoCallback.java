/*
 * Runs when an FFmpeg command started for the Share screen reports back. On success it deletes the
 * Share screen's input file, hides the loader, and then either publishes the output video to the
 * shared video store and opens a share chooser or, when sharing is off, shows a saved toast. On
 * failure it shows FFmpeg's output text.
 */
package app.feed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import app.util.ApiFactory;

import com.welvato.meeyau.Share;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class ShareVideoCallback extends ExecuteBinaryResponseHandler {
    public final Share share;

    @Override
    public void onSuccess(String output) {
        String inputFilePath = share.inputPath;
        // For a plain file path, Uri.parse(...).toString() gives back the same string, so the File
        // points at inputPath itself.
        File fdelete = new File(Uri.parse(inputFilePath).toString());
        // A missing input file is skipped silently, and a failed delete is only printed; neither
        // stops the steps below.
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                System.out.println("file Deleted :" + inputFilePath);
            } else {
                System.out.println("file not Deleted :" + inputFilePath);
            }
        }
        this.share.loader.setVisibility(View.GONE);
        if (this.share.shouldShare) {
            String videoPath = share.outputPath;
            // The 4 is only an initial capacity; two values are put.
            ContentValues content = new ContentValues(4);
            // MediaStore's date_added column is in seconds, so milliseconds are divided by 1000;
            // for example, 12345678 ms becomes 12345.
            content.put("date_added", System.currentTimeMillis() / 1000);
            content.put("mime_type", "video/mp4");
            // The output file is copied into a new entry of the video store so the returned Uri
            // can be attached as the share stream (the store refuses a given _data path).
            ContentResolver resolver = share.getApplicationContext().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
            // try-with-resources closes the stream before the chooser starts, so the copied bytes
            // are written out before another app reads the Uri. An IOException is only printed,
            // and the Uri is still shared.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(new File(videoPath).toPath(), out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Meeyau");
            // The invitation text is the fixed prefix with this app's package name appended.
            shareIntent.putExtra(Intent.EXTRA_TEXT, ApiFactory.buildUrl("\nHello I am on MEEYAU\n\nJoin MEEYAU and lets make some entertainment videos together !\n\nhttp://play.google.com/store/apps/details?id=").append(share.getPackageName()).toString());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            share.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            // Returning here skips the saved toast, which is shown only when shouldShare is false.
            return;
        }
        Toast.makeText(this.share.getApplicationContext(), "Your video saved !", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(String output) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String output) {
        // FFmpeg's output string is shown to the user as is.
        Toast.makeText(this.share.getApplicationContext(), output, Toast.LENGTH_SHORT).show();
    }

    public ShareVideoCallback(Share share) {
        this.share = share;
    }
}
