// Stand-in for the image cropper's CropImage: ActivityResult is the crop screen's result
// (extra CROP_IMAGE_EXTRA_RESULT), the cropped image's file Uri or the error.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImage {
    /**
     * Carries only the Uri and the error, whereas the real result also holds the original Uri, the
     * crop points, the rotation and the sample size.
     */
    public static class ActivityResult extends CropImageView.CropResult implements Parcelable {
        public ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable());
            }

            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
