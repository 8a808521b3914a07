/*
 * Sets the downloaded font preview as the background of the holder's image on every call, whatever
 * the flag, so the image drawable, such as the selection overlay, stays above it.
 */
package brabelix.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import brabelix.module.ReqInternet;

class TypefaceImageCallback implements ReqInternet.InternetCallback {
	final MyTypeFaceGridViewAdapter adapter;

	private final TypefaceViewHolder holder;

	TypefaceImageCallback(MyTypeFaceGridViewAdapter adapter, TypefaceViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void loaded(int flag, String imageUrl, Object imageBitmap) {
		BitmapDrawable db = new BitmapDrawable((Bitmap) imageBitmap);
		holder.image.setBackground(db);
	}
}
