/*
 * Stand-in for the iOSDialog library, which no registry here serves: the dialog, shown as the
 * platform's AlertDialog.
 */
package com.gdacciaro.iOSDialog;

import android.app.AlertDialog;

public class iOSDialog {
    AlertDialog alertDialog;

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }
}
