/*
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
