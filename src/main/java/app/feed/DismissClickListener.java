/*
 * Closes the given dialog when clicked. ExitDialog.exit() is never called from here, so the app
 * keeps running.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;

import com.welvato.meeyau.PlayRecord;

/**
 * The exit dialog's No: only closes the dialog.
 */
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(PlayRecord.ExitDialog exitDialog, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
