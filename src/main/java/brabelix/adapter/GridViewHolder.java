/*
 * Keeps a grid cell's ImageView so a recycled cell needs no new lookup.
 */
package brabelix.adapter;

import android.widget.ImageView;

/**
 * ViewHolder用来存放每个控件对象
 * 
 */
class GridViewHolder {
	ImageView image;
}
