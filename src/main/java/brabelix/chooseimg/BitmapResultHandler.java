/*
 * Receives decode results on the thread whose Looper it was built on, unpacks the "url" and
 * "bitmap" entries and hands them to the callback.
 */
package brabelix.chooseimg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/** 
 * 图片加载结果处理
 *
 */
@SuppressLint("HandlerLeak")
class BitmapResultHandler extends Handler {
	
	private final ChooseImage.LoadBmpCallBack callback;

	BitmapResultHandler(ChooseImage chooseImage, ChooseImage.LoadBmpCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// Assumes msg.obj is the HashMap that BitmapDecodeRunnable builds; any other object fails
		// the cast.
		HashMap<String, Object> m = (HashMap<String, Object>) msg.obj;
		String u = (String) m.get("url");
		Bitmap b = (Bitmap) m.get("bitmap");
		callback.loadBmpOver(u, b);
	}
}
