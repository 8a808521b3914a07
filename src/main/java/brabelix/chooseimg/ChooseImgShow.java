/*
 * Full-screen preview of one picture. onCreate records the screen width and height, attaches the
 * close and confirm listeners, and starts LoadLargeImageRunnable on its own thread.
 * LargeImageHandler is available to carry work back to the main thread.
 */
package brabelix.chooseimg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.melvabex.brabelix.R;

/**
 * One picture ("url": a path or a web address) shown large, to confirm or close.
 */
public class ChooseImgShow extends Activity {
	ImageView imageView;
	int imageWidth;
	int imageHeight;
	LargeImageHandler handler = new LargeImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_img_show);
		imageView = (ImageView) findViewById(R.id.iv_item_chooseimg_big);
		imageWidth = getResources().getDisplayMetrics().widthPixels;
		imageHeight = getResources().getDisplayMetrics().heightPixels;
		findViewById(R.id.leftBtn1).setOnClickListener(new ShowCloseClickListener(this));
		// Confirm sets ChooseImage.returnedWithoutSelection to false and then finishes.
		// ChooseImage reads that as an accepted choice.
		findViewById(R.id.rightBtn1).setOnClickListener(new ShowConfirmClickListener(this));
		new Thread(new LoadLargeImageRunnable(this)).start();
	}
}
