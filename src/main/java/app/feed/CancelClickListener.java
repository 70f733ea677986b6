/*
 * Handles the exit dialog's confirming button: it dismisses the dialog first and then calls
 * ExitDialog.exit(), so the dialog is gone before exit() runs.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;

import com.welvato.meeyau.PlayRecord;

/**
 * The exit dialog's Ok: closes the dialog and leaves the app.
 */
public class CancelClickListener implements View.OnClickListener {
    public final PlayRecord.ExitDialog exitDialog;
    public final Dialog dialog;

    public CancelClickListener(PlayRecord.ExitDialog exitDialog, Dialog dialog) {
        this.exitDialog = exitDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        exitDialog.exit();
    }
}
