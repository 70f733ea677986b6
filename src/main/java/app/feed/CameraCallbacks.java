package app.feed;

import c.d.a.b_2;

import com.welvato.meeyau.R;

/**
 * Forwards recorder callbacks to the activity.
 */
public class CameraCallbacks implements b_2 {
    private final CameraRecorderActivity activity;

    public CameraCallbacks(CameraRecorderActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the camera through the activity.
     */
    @Override
    public void a() {
        CameraRecorderActivity.restartCamera(activity);
    }

    /**
     * Enables or disables the flash button.
     */
    @Override
    public void a(boolean enable) {
        activity.findViewById(R.id.btn_flash).setEnabled(enable);
    }
}
