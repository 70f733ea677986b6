// Stand-in for the media picker's MediaFile: i is the file's content Uri.
package c.h.a.j;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    public final Uri i;

    public a_2(Uri uri) {
        i = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(i, flags);
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in.readParcelable(Uri.class.getClassLoader()));
        }

        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}
