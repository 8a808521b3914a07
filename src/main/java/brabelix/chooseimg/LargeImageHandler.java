/*
 * Applies LoadLargeImageRunnable's result: what 2 carries the bitmap to show, and any other code
 * means failure.
 */
package brabelix.chooseimg;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LargeImageHandler extends Handler {

	final ChooseImgShow chooseImgShow;

	LargeImageHandler(ChooseImgShow chooseImgShow) {
		this.chooseImgShow = chooseImgShow;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			Bitmap bitmap = (Bitmap) msg.obj;
			chooseImgShow.imageView.setImageBitmap(bitmap);
		} else {
			Toast.makeText(chooseImgShow, "加载大图失败", Toast.LENGTH_LONG).show();
			ChooseImage.returnedWithoutSelection = true;
			chooseImgShow.finish();
		}
	}
}
