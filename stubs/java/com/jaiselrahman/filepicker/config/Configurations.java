// Stand-in for the media picker's Configurations and its Builder. The stand-in picker offers the
// newest video whatever they say, so they are not carried.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

public class Configurations implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so no setting survives parceling, unlike the real Configurations.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class Builder {
        public boolean imageCapture, checkPermission, showImages, showVideos, showFiles, showAudios, singleChoiceMode,
                skipZeroSizeFiles;
        public int maxSelection;
        public ArrayList<MediaFile> selectedMediaFiles;

        public Configurations build() {
            return new Configurations();
        }
    }
}
