/*
 * A load callback that ignores every result; the grid adapter uses it for the large-picture
 * request.
 */
package brabelix.adapter;

import brabelix.module.ReqInternet;

class EmptyImageCallback implements ReqInternet.InternetCallback {

	final MyGridViewAdapter adapter;
	
	EmptyImageCallback(MyGridViewAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void loaded(int flag, String imageUrl, Object imageBitmap) {
	}
	
}
