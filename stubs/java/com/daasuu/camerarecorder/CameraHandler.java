// Stand-in for the GPU camera recorder's camera-thread handler, because that library is not
// served here. Message 3 focuses at (eventX, eventY) of a viewWidth x viewHeight view, 4 switches
// the flash (remembered), 5 is auto focus; stopPreview stops the preview and the camera thread
// finishes.
package com.daasuu.camerarecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CameraHandler extends Handler {
    public int viewWidth;
    public int viewHeight;
    public float eventX;
    public float eventY;
    boolean flash;
    private final CameraRecordListener listener;

    public CameraHandler(CameraRecordListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            flash = !flash;
        }
    }

    public void stopPreview(boolean needWait) {
        post(listener::onCameraThreadFinish);
    }
}
