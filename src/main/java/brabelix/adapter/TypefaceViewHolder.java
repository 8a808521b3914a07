/*
 * Keeps a font cell's preview, mark, text and progress bar views for reuse by getView.
 */
package brabelix.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ViewHolder用来存放每个控件对象
 * 
 */

class TypefaceViewHolder {
	ImageView image;		
	ImageView markImage;
	TextView textView;
	ProgressBar progressBar;
}
