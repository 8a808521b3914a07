/*
 * Dialog button listener whose tap does nothing but dismiss the dialog it belongs to.
 */
package com.melvabex.brabelix;

import android.content.DialogInterface;

/**
 * "残忍拒绝": closes the rating prompt.
 */
class AppraiseRejectListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    AppraiseRejectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
