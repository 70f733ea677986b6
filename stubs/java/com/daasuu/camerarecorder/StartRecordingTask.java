// Stand-in for the GPU camera recorder's start task, because that library is not served here:
// it starts recording to the path (a muxer with a video and, unless muted, an audio source).
package com.daasuu.camerarecorder;

import com.daasuu.camerarecorder.capture.MediaEncoder;
import com.daasuu.camerarecorder.capture.MediaMuxerCaptureWrapper;

public class StartRecordingTask implements Runnable {
    private final CameraRecorder recorder;
    private final String path;

    public StartRecordingTask(CameraRecorder recorder, String path) {
        this.recorder = recorder;
        this.path = path;
    }

    @Override
    public void run() {
        recorder.muxer = new MediaMuxerCaptureWrapper(path, new MediaEncoder("testsrc=size=" + recorder.size + ":rate=30"),
                recorder.mute ? null : new MediaEncoder("sine"));
    }
}
