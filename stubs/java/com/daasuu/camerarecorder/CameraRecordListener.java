// Stand-in for the GPU camera recorder's listener, because that library is not served here.
// onCameraThreadFinish after a stop of the preview; onGetFlashSupport when the camera is open.
package com.daasuu.camerarecorder;

public interface CameraRecordListener {
    void onCameraThreadFinish();

    void onGetFlashSupport(boolean flashSupport);
}
