/*
 * Produces one bitmap for a url and posts it through the given Handler, usually back to the main
 * thread. The message object is a HashMap keyed "url" and "bitmap", the same keys
 * BitmapResultHandler reads.
 */
package brabelix.chooseimg;

import brabelix.module.Tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.melvabex.brabelix.R;

import java.util.HashMap;

/***
 * 图片解码线程
 *
 */
class BitmapDecodeRunnable implements Runnable {
	final ChooseImage chooseImage;
	private final String url;
	private final int width;
	private final int height;
	private final Handler handler;

	BitmapDecodeRunnable(ChooseImage chooseImage, String url, int width, int height, Handler handler) {
		this.chooseImage = chooseImage;
		this.url = url;
		this.width = width;
		this.height = height;
		this.handler = handler;
	}


	public void run() {
		Bitmap bitmap;
		//取到特殊标记地址时，不去解码而是使用上传图标
		if(url.equals("efeafaehtczerebjafe3faefffcadef")){
			bitmap = BitmapFactory.decodeResource(chooseImage.getResources(), R.drawable.i_ico_upload);
		}else{
			bitmap = Tools.imgPathToBitmap(url, width, height, true);
		}
		Message handlerMessage = new Message();
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("url", url);
		m.put("bitmap", bitmap);
		handlerMessage.obj = m;
		//图片解码完成，发回主线程处理
		handler.sendMessage(handlerMessage);
	}
}
