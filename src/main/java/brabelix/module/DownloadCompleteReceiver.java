package brabelix.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The system's download-complete broadcast: opens the app that UpdateClickListener downloaded.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new DownLoad(context).downloadOk("update", true);
    }
}
