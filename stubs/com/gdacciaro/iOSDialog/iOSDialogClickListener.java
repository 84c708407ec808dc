/*
 * Stand-in for the iOSDialog library, which no registry here serves: a button's listener.
 */
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
