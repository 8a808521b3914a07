package brabelix.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import brabelix.module.ReqInternet;

class GridImageCallback implements ReqInternet.InternetCallback {
	final MyGridViewAdapter adapter;

	private final GridViewHolder holder;

	GridImageCallback(MyGridViewAdapter adapter, GridViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void loaded(int flag, String imageUrl, Object imageBitmap) {
		@SuppressWarnings("deprecation")
		BitmapDrawable db = new BitmapDrawable((Bitmap) imageBitmap);
		// Set as the background so an overlay in the image drawable stays on top, unless the cell
		// shows another item by now.
		if (imageUrl.equals(holder.image.getTag()))
			holder.image.setBackground(db);
	}
}
