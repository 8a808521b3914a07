/*
 * Dialog button for postponing an update. It always dismisses the dialog. When the update is
 * forced it also finishes the activity, so the app cannot be used without upgrading.
 */
package brabelix.module;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "稍后升级": closes the dialog; a forced update ends the activity.
 */
class LaterUpgradeClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final boolean forceUpdate;

    LaterUpgradeClickListener(Activity activity, boolean forceUpdate) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (forceUpdate) {
            activity.finish();
        }
    }
}
