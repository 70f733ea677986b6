// Stand-in for the GPU camera recorder's media encoder, because that library is not served here:
// it is the ffmpeg lavfi source that the muxer records from; release() releases it.
package com.daasuu.camerarecorder.capture;

public class MediaEncoder {
    String source;

    public MediaEncoder(String source) {
        this.source = source;
    }

    public void release() {
        source = null;
    }
}
