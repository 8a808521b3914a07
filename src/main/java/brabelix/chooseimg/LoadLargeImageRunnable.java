/*
 * Loads the image named by the intent's "url" extra and sends the outcome to ChooseImgShow's
 * handler: what 2 with the bitmap, or 0.
 */
package brabelix.chooseimg;

import brabelix.module.Tools;

import android.graphics.Bitmap;
import android.os.Message;

import brabelix.module.ReqInternet;

class LoadLargeImageRunnable implements Runnable {

	final ChooseImgShow chooseImgShow;

	LoadLargeImageRunnable(ChooseImgShow chooseImgShow) {
		this.chooseImgShow = chooseImgShow;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		Message message = new Message();
		// Starts as success. A missing url, a failed download or a failed decode changes it to 0.
		message.what = 2;
		if (chooseImgShow.getIntent().getExtras().get("url") != null) {
			String url = chooseImgShow.getIntent().getExtras().get("url").toString();
			// Index 0 means the text starts with "http", which covers "https" as well; such a url
			// is fetched through ReqInternet, and any other value is taken as a local path and
			// decoded at imageWidth by imageHeight.
			if (url.indexOf("http")==0) {
				bitmap = ReqInternet.loadImageFromUrl(url, null, "cache");
				if (bitmap == null) {
					message.what = 0;
				}else{
					message.obj = bitmap;
				}
			}else{
				bitmap = Tools.imgPathToBitmap(
						chooseImgShow.getIntent().getExtras().get("url").toString(), chooseImgShow.imageWidth,
						chooseImgShow.imageHeight, false);
				if (bitmap == null) {
					message.what = 0;
				}
				// Set even when the bitmap is null, since LargeImageHandler reads obj only when
				// what is 2.
				message.obj = bitmap;
				
			}
		}else {
			message.what = 0;
		}
		chooseImgShow.handler.sendMessage(message);
	}
}
