// Stand-in for the image cropper's options; the stand-in crop screen draws no guidelines, so
// the options are not carried.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {
    public CropImageView.Guidelines guidelines;

    /**
     * Checks nothing, whereas the real validate throws on invalid values.
     */
    public void validate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
