/*
 * Releases bitmap memory in two ways. recycleMapCache trims a bitmap cache in its key order.
 * recycleViewGroup walks a view tree depth first, passing each non-group child to
 * recycleImageView. recycleImageView detaches the drawable of an ImageView and recycles its
 * bitmap.
 */
package acore.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Frees the bitmaps of caches and views that are no longer shown.
 */
public class RecycleBitmap {

	/**
	 * Past max entries, recycles and drops the oldest (first inserted) until keep remain.
	 */
	public static void recycleMapCache(Map<String, Bitmap> cache, int max, int keep) {
		if (cache.size() <= max) {
			return;
		}
		// Keys are copied first so that entries can be removed during the loop. For a
		// LinkedHashMap this is insertion order. Example: max 10, keep 8 and 12 entries gives 12 >
		// 10, so i runs 0 to 3 and the four oldest are removed.
		List<String> keys = new ArrayList<String>(cache.keySet());
		for (int i = 0; i < keys.size() - keep; i++) {
			Bitmap bitmap = cache.remove(keys.get(i));
			// The check on isRecycled lets a bitmap that was already recycled elsewhere pass
			// through harmlessly.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public static void recycleImageView(View view) {
		if (!(view instanceof ImageView)) {
			return;
		}
		ImageView imageView = (ImageView) view;
		Drawable drawable = imageView.getDrawable();
		// The view drops its reference before the bitmap is recycled, so it is not left drawing a
		// recycled bitmap.
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public static void recycleAbsList(AbsListView list, int[] screenSelect) {
		recycleViewGroup(list, screenSelect);
	}

	public static void recycleViewGroup(ViewGroup group, int[] screenSelect) {
		// Recursion means nested layouts are cleared too. Leaves that are not ImageViews are
		// ignored by recycleImageView.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				recycleViewGroup((ViewGroup) child, screenSelect);
			} else {
				recycleImageView(child);
			}
		}
	}
}
