/*
 * A Runnable that waits 200 ms, then walks every View key of the given map and hands it, with its
 * int[] value, to the RecycleBitmap method that fits its type, and finally asks the VM for a
 * garbage collection.
 */
package acore.logic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Map;
import java.util.Set;

/**
 * 主要用于手动回收所有子view的线程
 * 该线程会遍历所有需要回收的view,回收其中的imageview和GridView/list中带有imageview的item
 * @see RecycleBitmap
 */
class RecycleViewsTask implements Runnable {

	/**
	 * Raw map from each View to recycle to an int[] that is passed on to RecycleBitmap unchanged.
	 */
	private final Map viewMap;

	RecycleViewsTask(Map viewMap) {
		this.viewMap = viewMap;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Set<View> views = viewMap.keySet();
		for (View view : views) {
			if (view == null) {
				return;
			}
			int[] screenSelect = (int[]) viewMap.get(view);
			// GridView and ListView must be tested before ViewGroup, because both are ViewGroups
			// and would otherwise take the plain ViewGroup branch.
			if (view instanceof GridView || view instanceof ListView) {
				RecycleBitmap.recycleAbsList((AbsListView) view, screenSelect);
			} else if (view instanceof ImageView) {
				RecycleBitmap.recycleImageView(view);
			} else if (view instanceof ViewGroup) {
				RecycleBitmap.recycleViewGroup((ViewGroup) view, screenSelect);
			}
		}
		System.gc();
	}

}
