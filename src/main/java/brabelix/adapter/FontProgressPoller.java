package brabelix.adapter;

import android.os.Message;

import brabelix.module.FileManager;

class FontProgressPoller implements Runnable {
	final MyTypeFaceGridViewAdapter adapter;

	private final TypefaceViewHolder holder;

	FontProgressPoller(MyTypeFaceGridViewAdapter adapter,
			TypefaceViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
		// The loop never runs when X already equals W or W is 1, so no message is sent then.
		while (FileManager.X != FileManager.W && FileManager.W != 1) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// For example, X = 50 and W = 200 give 25. The bar never moves below lastProgress.
			int prov = (FileManager.X * 100) / FileManager.W;
			if (prov > adapter.lastProgress) {
				holder.progressBar.setProgress(prov);
				adapter.lastProgress = prov;
			} else {
				holder.progressBar.setProgress(adapter.lastProgress);
			}

			if (FileManager.X == FileManager.W) {
				// The end is reported through the handler, which hides the bar.
				Message msg = Message.obtain();
				msg.what = MyTypeFaceGridViewAdapter.progressMessage;
				msg.obj = holder.progressBar;
				adapter.progressHandler.sendMessage(msg);
				break;
			}
		}
	}
}
