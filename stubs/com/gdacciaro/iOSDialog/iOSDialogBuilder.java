/*
 * Stand-in for the iOSDialog library, which no registry here serves: builds the dialog on the
 * platform's AlertDialog, the title and subtitle as its title and message, each button calling
 * its listener with the dialog.
 */
package com.gdacciaro.iOSDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class iOSDialogBuilder {
    private final AlertDialog.Builder builder;
    private final iOSDialog dialog = new iOSDialog();

    public iOSDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public iOSDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public iOSDialogBuilder setSubtitle(String subtitle) {
        builder.setMessage(subtitle);
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        builder.setPositiveButton(label, forward(listener));
        return this;
    }

    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        builder.setNegativeButton(label, forward(listener));
        return this;
    }

    public iOSDialog build() {
        dialog.alertDialog = builder.create();
        return dialog;
    }

    private DialogInterface.OnClickListener forward(final iOSDialogClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onClick(dialog);
            }
        };
    }
}
