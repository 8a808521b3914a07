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
	public void loaded(int newImageVersion, String imageUrl, Object imageBitmap) {
		// Only versions above 1 are applied; lower versions leave the image unchanged.
		if (newImageVersion > 1) {
			holder.image.setImageBitmap((Bitmap) imageBitmap);
		}
	}
}
