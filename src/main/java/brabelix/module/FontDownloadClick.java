/*
 * Confirms a font download from a dialog. It cancels and deletes the font download recorded in the
 * "font" shared preferences, if any, and resets that item's state in the adapter. It then records
 * the new URL and position, marks the new item as downloading and starts fetching the URL.
 * FontSaveCallback later saves the file and clears the record.
 */
package brabelix.module;

import android.content.Context;
import android.content.DialogInterface;

import brabelix.adapter.MyTypeFaceGridViewAdapter;

class FontDownloadClick implements DialogInterface.OnClickListener {

	private final String url;
	private final Context context;
	private final MyTypeFaceGridViewAdapter adapter;
	private final int position;

	FontDownloadClick(String url, Context context, MyTypeFaceGridViewAdapter adapter, int position) {
		this.url = url;
		this.context = context;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] urlParts = url.split("/");
		// The file name is the last URL path segment; for example, .../fonts/kai.ttf gives
		// kai.ttf.
		final String fileName = urlParts[urlParts.length - 1];

		String lastPo = (String) FileManager.loadShared(context, "font",
				"position");
		String lasthttp = (String) FileManager.loadShared(context, "font",
				"httpUrl");

		// FontSaveCallback stores empty strings when a download finishes, so an empty value here
		// means nothing is pending.
		if (!"".equals(lasthttp)) {
			ReqInternet.quXiaoXiaZai(lasthttp);
			String[] lastParts = lasthttp.split("/");
			FileManager.delFontFile(lastParts[lastParts.length - 1]);
		}
		if (!"".equals(lastPo))
			adapter.setXiazai(Integer.parseInt(lastPo));

		// Stored before the request starts, so a later confirm can find and cancel this download.
		FileManager.saveShared(context, "font", "position", ""
				+ position);
		FileManager.saveShared(context, "font", "httpUrl", ""
				+ url);

		adapter.setZhengxiazai(position);
		adapter.notifyDataSetChanged();
		ReqInternet.getInputStream(url, new FontSaveCallback(this, fileName, context, adapter));
	}
}
