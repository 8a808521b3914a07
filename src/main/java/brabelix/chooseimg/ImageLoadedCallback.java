/*
 * Shows a decoded bitmap only while a grid view still carries its url as tag, then caches it.
 */
package brabelix.chooseimg;

import acore.logic.RecycleBitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

	class ImageLoadedCallback implements ChooseImage.LoadBmpCallBack {

		final ChooseImage chooseImage;

		ImageLoadedCallback(ChooseImage chooseImage) {
			this.chooseImage = chooseImage;
		}

		@Override
		public void loadBmpOver(String url, Bitmap b) {
			//根据Tag找到相应的显示控件，更新显示。
			ImageView imageView = (ImageView)chooseImage.imageGrid.findViewWithTag(url);
			// A null view means no cell carries this url as its tag any more, so the bitmap is
			// neither shown nor cached.
			if (imageView != null){
				imageView.setImageBitmap(b);
				
				ChooseImage.bitmapCache.put(url, b);
				RecycleBitmap.recycleMapCache(ChooseImage.bitmapCache, 100, 50);
			}
		}
	}
