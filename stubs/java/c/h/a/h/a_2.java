// Stand-in for the media picker's Configurations and its Builder (b_2). The stand-in picker
// offers the newest video whatever they say, so they are not carried.
package c.h.a.h;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    public a_2(b_2 builder, Object unused) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class b_2 {
        public boolean a, c, d, e, f, g, i, j;
        public int l;
        public String q;
    }
}
