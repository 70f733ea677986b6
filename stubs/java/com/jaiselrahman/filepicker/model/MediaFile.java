// Stand-in for the media picker's MediaFile: the picked file's content Uri.
package com.jaiselrahman.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the Uri, whereas the real MediaFile also holds the name, path, size and type.
 */
public class MediaFile implements Parcelable {
    private final Uri uri;

    public MediaFile(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in.readParcelable(Uri.class.getClassLoader()));
        }

        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
