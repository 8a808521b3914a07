/*
 * Handles a network load result: a null result sets Tools.invalidItemFound, and a loaded Bitmap is
 * recycled straight away.
 */
package brabelix.module;

import android.graphics.Bitmap;

class BigPicCallback implements ReqInternet.InternetCallback {

    @Override
    public void loaded(int flag, String url, Object obj) {
        if (obj == null) {
            Tools.invalidItemFound = true;
        } else {
            ((Bitmap) obj).recycle();
        }
    }
}
