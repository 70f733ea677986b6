/*
 * Forwards only the first touch-down on a GL drawing surface, together with the surface's current
 * width and height, to at most one listener.
 */
package app.media;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

public class GameSurfaceView extends GLSurfaceView implements View.OnTouchListener
{
    public interface TouchListener
    {
        void onSurfaceTouch(MotionEvent ev, int screenWidth, int screenHeight);
    }

    public TouchListener touchListener;

    public GameSurfaceView(Context context)
    {
        super(context, null);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Copying the field to a local keeps the null check and the call on one listener
                // even if setTouchListener runs in between.
                TouchListener listener = touchListener;

                if (listener != null)
                {
                    listener.onSurfaceTouch(event, v.getWidth(), v.getHeight());
                    // Every path returns false, so the event stays unconsumed and the view's own
                    // touch handling still runs.
                    return false;
                }
        }
        return false;
    }

    public void setTouchListener(TouchListener listener)
    {
        touchListener = listener;
    }
}
