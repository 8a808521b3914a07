/*
 * Dialog button that dismisses the recommendation dialog and does nothing else.
 */
package brabelix.module;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "稍后体验": closes the recommendation.
 */
class LaterTryClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final boolean forceUpdate;

    LaterTryClickListener(Activity activity, boolean forceUpdate) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
