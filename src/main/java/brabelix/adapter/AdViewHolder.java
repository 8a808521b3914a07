package brabelix.adapter;

import android.widget.ImageView;

/**
 * ViewHolder用来存放每个控件对象
 * 
 */

class AdViewHolder {
	/**
	 * Ad image, set only by AdImageCallback when the picture loaded (flag above 1).
	 */
	ImageView image;
}
