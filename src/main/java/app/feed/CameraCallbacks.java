/*
 * Passes camera recorder events to the activity. When the camera thread finishes, the activity
 * rebuilds its camera, and the flash button is enabled only if flash is reported as supported.
 */
package app.feed;

import com.daasuu.camerarecorder.CameraRecordListener;

import com.welvato.meeyau.R;

public class CameraCallbacks implements CameraRecordListener {
    private final CameraRecorderActivity activity;

    public CameraCallbacks(CameraRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraThreadFinish() {
        CameraRecorderActivity.restartCamera(activity);
    }

    @Override
    public void onGetFlashSupport(boolean enable) {
        activity.findViewById(R.id.btn_flash).setEnabled(enable);
    }
}
