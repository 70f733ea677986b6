// Stand-in for the video trimmer's listener, because the trimmer library is not served here.
// getResult(uri) gets the trimmed video, cancelAction() the trimming was cancelled.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void getResult(Uri uri);

    void cancelAction();
}
