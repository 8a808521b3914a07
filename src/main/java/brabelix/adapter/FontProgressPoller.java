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
		// The loop never runs when bytesWritten already equals bytesExpected or that is 1, so no
		// message is sent then.
		while (FileManager.bytesWritten != FileManager.bytesExpected && FileManager.bytesExpected != 1) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// For example, 50 bytes of 200 give 25. The bar never moves below lastProgress.
			int prov = (FileManager.bytesWritten * 100) / FileManager.bytesExpected;
			if (prov > adapter.lastProgress) {
				holder.progressBar.setProgress(prov);
				adapter.lastProgress = prov;
			} else {
				holder.progressBar.setProgress(adapter.lastProgress);
			}

			if (FileManager.bytesWritten == FileManager.bytesExpected) {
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
