/*
 * Finishes a font download started by FontDownloadClick. It writes the stream into the font folder
 * under the URL's file name, clears the pending URL and position in the "font" preferences, and
 * unmarks the downloading item by passing -1.
 */
package brabelix.module;

import android.content.Context;

import brabelix.adapter.MyTypeFaceGridViewAdapter;

import java.io.InputStream;

class FontSaveCallback implements ReqInternet.InternetCallback {
	final FontDownloadClick owner;
	private final String fileName;
	private final Context context;
	private final MyTypeFaceGridViewAdapter adapter;

	FontSaveCallback(FontDownloadClick fontDownloadClick, String fileName, Context context, MyTypeFaceGridViewAdapter adapter) {
		this.owner = fontDownloadClick;
		this.fileName = fileName;
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public void loaded(int flag, String url, Object stream) {
		InputStream inputStream = (InputStream) stream;
		FileManager.saveSDFile("font/" + fileName, inputStream, false);
		// These empty values are what FontDownloadClick reads as no pending download.
		FileManager.saveShared(context, "font", "position", "");
		FileManager.saveShared(context, "font", "httpUrl", "");
		adapter.setZhengxiazai(-1);
	}
}
