/*
 * Shows a one-button dialog listing the location and storage reasons selected by the flags. The
 * callback runs when the user confirms.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.app.Activity;
import android.app.AlertDialog;

import de.rensavo.bvbandroid.bvb.R;

public class PermissionDialogFactory {

    public static void showPermissionDialog(Activity activity, boolean showStorage, boolean showLocation, DialogFactoryResultCallback resultCallback) {
        StringBuilder builder = new StringBuilder();

        if (showLocation) {
            String location = activity.getResources().getString(R.string.general_permission_request_dialog_body_location);
            builder.append("- " + location);
        }
        // The blank-line separator appears only when both entries are shown. With neither flag
        // set, the message is empty.
        if (showStorage && showLocation) {
            builder.append("\n\n");
        }
        if (showStorage) {
            String storage = activity.getResources().getString(R.string.general_permission_request_dialog_body_storage);
            builder.append("- " + storage);
        }

        // There is no negative button and no cancel listener, so dismissing the dialog any other
        // way never calls onConfirm.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.general_permission_request_dialog_title)
                .setMessage(builder.toString())
                .setPositiveButton(R.string.general_ok, (di, i) -> resultCallback.onConfirm())
                .create();
        alertDialog.show();
    }

    public interface DialogFactoryResultCallback {
        void onConfirm();
    }
}
