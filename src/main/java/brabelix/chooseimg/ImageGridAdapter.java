/*
 * Adapts ChooseImage's path list to square grid cells. On every bind, the cell's ImageView is
 * tagged with its path. The view then shows the cached thumbnail from ChooseImage.bitmapCache if
 * one exists and is not recycled, and a loading placeholder otherwise.
 */
package brabelix.chooseimg;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvabex.brabelix.R;

import java.util.List;

/**
 * The picture grid of ChooseImage: each cell's image view is tagged with its path, so that a
 * decoded thumbnail finds it (ImageLoadedCallback).
 */
class ImageGridAdapter extends BaseAdapter {
	private final ChooseImage chooseImage;
	private final List<String> images;
	private final int cellSize;

	ImageGridAdapter(ChooseImage chooseImage, List<String> images, int cellSize) {
		this.chooseImage = chooseImage;
		this.images = images;
		this.cellSize = cellSize;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(chooseImage).inflate(R.layout.choose_img_item, parent, false);
			// The square size is set only on new cells; reused cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_oneImgItem);
		String url = images.get(position);
		// The tag is reset on every bind. Otherwise a reused cell would keep its previous path and
		// could be matched with the wrong thumbnail.
		imageView.setTag(url);
		Bitmap bitmap = ChooseImage.bitmapCache.get(url);
		// A recycled bitmap cannot be drawn, so this case falls back to the placeholder like a
		// missing one.
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.i_loading);
		}
		return convertView;
	}
}
