// Stand-in for the GPU camera recorder, because that library is not served here. It is a camera
// device: the preview is not drawn, and a recording started at a path (StartRecordingTask) leaves
// there, when stopped, a short video of Debian ffmpeg's test source, as long as the clip lasted.
package com.daasuu.camerarecorder;

import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;

import com.daasuu.camerarecorder.capture.MediaMuxerCaptureWrapper;
import com.daasuu.camerarecorder.egl.GlPreviewRenderer;

public class CameraRecorder {
    public GlPreviewRenderer glPreviewRenderer;
    public boolean started;
    public CameraHandler cameraHandler;
    public boolean flashSupport;
    public MediaMuxerCaptureWrapper muxer;
    final String size;
    final boolean mute;

    public CameraRecorder(CameraRecordListener listener, GLSurfaceView glSurfaceView, int fileWidth, int fileHeight,
                          int cameraWidth, int cameraHeight, LensFacing lensFacing, boolean flipHorizontal,
                          boolean flipVertical, boolean mute, CameraManager cameraManager, boolean isLandscapeDevice,
                          int degrees, boolean recordNoFilter) {
        // The camera sizes, flips, camera manager, orientation and recordNoFilter are ignored
        // here, while the library opens the camera with them.
        size = fileWidth + "x" + fileHeight;
        this.mute = mute;
        glPreviewRenderer = new GlPreviewRenderer(glSurfaceView);
        cameraHandler = new CameraHandler(listener);
        // The camera opens: the back lens has a flash, the front one has none.
        cameraHandler.post(() -> listener.onGetFlashSupport(flashSupport = lensFacing == LensFacing.BACK));
    }

    /** Stops the recording, if one runs: the clip is written before this returns. */
    public void stop() {
        if (muxer != null) {
            muxer.stopRecording();
        }
        muxer = null;
        started = false;
    }
}
