// Stand-in for the image cropper's CropImageView types that the app names: the crop result
// (getUri, getError) and the guidelines option.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    /**
     * Only ON here, whereas the real enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
