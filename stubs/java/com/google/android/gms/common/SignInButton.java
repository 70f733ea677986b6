// Stand-in for the Google SignInButton: a plain button; the size makes no difference.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button here, whereas the real SignInButton is a FrameLayout.
 */
public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    public void setSize(int size) {
    }
}
