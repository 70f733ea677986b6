// Stand-in for the video trimmer's listener, because the trimmer library is not served here.
// a(uri) gets the trimmed video, d() the trimming was cancelled.
package f.a.a.j;

import android.net.Uri;

public interface c_2 {
    void a(Uri uri);

    void d();
}
