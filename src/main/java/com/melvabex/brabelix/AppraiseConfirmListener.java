/*
 * A dialog button listener that sends the user to a market page for this app, built from the
 * package name it runs under.
 */
package com.melvabex.brabelix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "给五星好评": opens the app's page in the market.
 */
class AppraiseConfirmListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    AppraiseConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
