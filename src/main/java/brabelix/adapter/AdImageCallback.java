package brabelix.adapter;

import android.graphics.Bitmap;

import brabelix.module.ReqInternet;

class AdImageCallback implements ReqInternet.InternetCallback {
	final MyADAdapter adapter;

	private final AdViewHolder holder;

	AdImageCallback(MyADAdapter adapter, AdViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void loaded(int flag, String imageUrl, Object imageBitmap) {
		// Only a flag above 1 (a loaded picture) is applied; a failure leaves the image unchanged.
		if (flag > 1) {
			holder.image.setImageBitmap((Bitmap) imageBitmap);
		}
	}
}
