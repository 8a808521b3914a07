/*
 * Callback that shows a loaded image as the background of one ImageView.
 */
package brabelix.module;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ImageViewCallback implements ReqInternet.InternetCallback {
    private final ImageView imageView;

    ImageViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    public void loaded(int status, String url, Object resource) {
        // The status and url are ignored, and resource is cast to Bitmap for every status, so it
        // must be a Bitmap or null.
        BitmapDrawable drawable = new BitmapDrawable((Bitmap) resource);
        this.imageView.setBackground(drawable);
    }
}
