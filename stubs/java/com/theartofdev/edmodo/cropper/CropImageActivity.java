// Stand-in for the image crop screen: it asks for an image (ACTION_GET_CONTENT, image/*), copies
// it uncropped to a "cropped*.jpg" file in the cache and returns RESULT_OK with
// CROP_IMAGE_EXTRA_RESULT holding that file's Uri; 204 with the error if the copy fails.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        CropImage.ActivityResult result;
        int code = RESULT_OK;
        try {
            // Copies the image byte for byte with no crop, resize or JPEG compression, unlike the
            // real screen, which writes the cropped bitmap.
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            result = new CropImage.ActivityResult(Uri.fromFile(file), null);
        } catch (IOException e) {
            result = new CropImage.ActivityResult(null, e);
            code = 204;
        }
        setResult(code, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", result));
        finish();
    }
}
