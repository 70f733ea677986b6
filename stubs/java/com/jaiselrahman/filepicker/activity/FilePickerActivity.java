// Stand-in for the media picker screen: it picks the newest video of the device's media store
// and returns it as MEDIA_FILES (one MediaFile with its content Uri); with none, RESULT_CANCELED.
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

import com.jaiselrahman.filepicker.model.MediaFile;

public class FilePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks without showing any list or reading the configurations, unlike the real picker,
        // which lets the user choose.
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ArrayList<MediaFile> files = new ArrayList<>();
        Cursor cursor = getContentResolver().query(videos, new String[]{"_id"}, null, null, "date_added DESC, _id DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                files.add(new MediaFile(ContentUris.withAppendedId(videos, cursor.getLong(0))));
            }
            cursor.close();
        }
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_FILES", files));
        }
        finish();
    }
}
