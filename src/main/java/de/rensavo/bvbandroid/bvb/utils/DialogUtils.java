/*
 * Builds an alert reporting a failed load, with a single retry button wired to the given click
 * listener and cancellation passed to the cancel listener; the dialog is returned unshown, so the
 * caller must call show().
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.rensavo.bvbandroid.bvb.R;

/**
 * Helper class for all methods related to dialogs and alerts.
 */
public class DialogUtils {

    public static AlertDialog createLoadFailedDialog(Context context, DialogInterface.OnClickListener onClickListenerPositive, DialogInterface.OnCancelListener onCancelListener) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.general_load_failed))
                .setMessage(context.getString(R.string.general_error_loading_message))
                .setPositiveButton(context.getString(R.string.general_retry_again), onClickListenerPositive)
                .setOnCancelListener(onCancelListener)
                .create();
    }
}
