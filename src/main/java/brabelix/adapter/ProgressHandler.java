/*
 * Runs on the adapter's looper. A progressMessage from FontProgressPoller marks the download done,
 * resets lastProgress and hides that bar; every message then redraws the grid.
 */
package brabelix.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

class ProgressHandler extends Handler{
	
	final MyTypeFaceGridViewAdapter adapter;

	ProgressHandler(MyTypeFaceGridViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MyTypeFaceGridViewAdapter.progressMessage) {
			adapter.lastProgress = 8;
			adapter.loadDone = true;
			((ProgressBar)msg.obj).setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
}
