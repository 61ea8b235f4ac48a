/*
 * Closes the dialog on any button press, whatever its index; showAlert attaches it to its neutral
 * button.
 */
package com.sytaza.beeld.utility;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
