/*
 * Handles the outcome of an FFmpeg binary run for a Trimmed activity. On failure, the error text
 * is written to Error.txt under ApiClient.baseDir. On success, it opens Processing with the
 * trimmed file name, finishes the Trimmed screen and deletes the input file. Start, finish and
 * progress events are ignored.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;

import app.media.ApiClient;

import com.welvato.meeyau.Processing;
import com.welvato.meeyau.Trimmed;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

public class TrimErrorHandler extends ExecuteBinaryResponseHandler {
    public final Trimmed host;

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgress(final String s) {

    }

    @Override
    public void onFailure(String error) {
        try {
            // The file name is appended directly, so baseDir must end with a path separator for
            // the file to land inside that directory.
            File f = new File(ApiClient.baseDir + "Error.txt");
            if (!f.exists() && f.delete())
                f.createNewFile();

            // FileOutputStream creates or truncates the file, so each failure overwrites the
            // previous log.
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            // Splits the error on colons and writes each piece on its own CRLF-terminated line.
            // Empty pieces are skipped, so "a::b" becomes "a\r\nb\r\n".
            StringTokenizer tokenizer = new StringTokenizer(error, ":");
            while (tokenizer.hasMoreTokens())
            {
                bufferedWriter.write(tokenizer.nextToken() + "\r\n"); // write into file
            }
            bufferedWriter.flush();
            fileOutputStream.flush();
            bufferedWriter.close();
            fileOutputStream.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final String output) {
        // Processing is launched before finish so it becomes the next screen. The method keeps
        // running after finish so it can delete the input.
        Intent intent = new Intent(host.getApplicationContext(), Processing.class);
        intent.putExtra("Trim", host.fname);
        host.startActivity(intent);
        host.finish();

        String imgpath = host.inputPath;
        // String.valueOf(Uri.parse(path)) returns the path text itself, so inputPath must be a
        // plain filesystem path for the delete to find the file.
        File f = new File(String.valueOf(Uri.parse(imgpath)));
        if (f.exists()) {
            if (f.delete())
                System.out.println("file Deleted :" + imgpath);
            else
                System.out.println("file not Deleted :" + imgpath);
        }
    }

    public TrimErrorHandler(Trimmed host) {
        super();
        this.host = host;
    }
}
