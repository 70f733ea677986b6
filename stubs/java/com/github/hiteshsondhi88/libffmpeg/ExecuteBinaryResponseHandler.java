// Stand-in for the FFmpeg runner's response handler, because the runner library ships only
// Android (bionic) executables. FFmpeg calls these on the main looper: onStart, onProgress for
// each line, onSuccess or onFailure by exit code, then onFinish.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
