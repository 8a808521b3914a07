/*
 * Wraps the system DownloadManager, keyed by a caller-chosen string whose download task id is kept
 * in the default shared preferences. startDown cancels any earlier task under the same key, queues
 * a new request into the public BrabeLix/cache directory and stores the new task id. downloadOk
 * later reads that id back to open the finished file, and downloadStop removes both the task and
 * the stored key. The value -1 marks a missing task id throughout.
 */
package brabelix.module;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import java.io.File;

public class DownLoad {

	private Context context;
	private DownloadManager downloadManager;
	private SharedPreferences prefs;

	public DownLoad(Context context) {
		// Only the application context is kept, so any activity started from it later needs
		// FLAG_ACTIVITY_NEW_TASK.
		this.context = context.getApplicationContext();
		downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	// 保存TaskId
	private void saveTaskId(String tuiId, long taskId) {
		prefs.edit().putLong(tuiId, taskId).commit();
	}

	// 取出TaskId
	private long getTaskId(String tuiId) {
		// Checks contains first so an absent key yields -1, the sentinel every caller tests for.
		if (prefs.contains(tuiId))
			return prefs.getLong(tuiId, -1);
		else
			return -1;
	}

	@SuppressLint("InlinedApi")
	public long startDown(String tuiId, String title, String fileName, String url, boolean isShow) {
		long d = 0;
		// Clears any earlier task under the same key, so one key tracks at most one download.
		downloadStop(tuiId);
		FileManager.delSDFile("cache/" + fileName, 0);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setAllowedOverRoaming(false);// 漫游网络是否可以下载
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the URL's extension; for example, an .apk URL maps to the
		// Android package type, and an unknown extension gives null.
		request.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
		if (isShow)
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		else
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

		// The target directory is created up front because the download manager needs it present
		// before the request can be queued.
		File DESTINATION = Environment.getExternalStoragePublicDirectory("/BrabeLix/cache/");
		if (!DESTINATION.exists())
			DESTINATION.mkdirs();

		request.setDestinationInExternalPublicDir("/BrabeLix/cache/", fileName);
		// enqueue returns the system task id, which is saved under the key and also returned to
		// the caller.
		d = downloadManager.enqueue(request);
		saveTaskId(tuiId, d);
		return d;
	}

	// 打开系统下载列表
	public void downloadCheck(String tuiId) {
		// Opens the system downloads list; if no app handles that intent, only an in-progress
		// toast is shown.
		Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) != null)
			context.startActivity(intent);
		else
			AppCommon.showToast(context, "正在下载...");
	}

	// 根据返回值查询下载任务 id为long类型
	public void downloadCheck(long id) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		Cursor cursor = downloadManager.query(query);
		cursor.moveToFirst();
		cursor.close();
	}

	// 下载完成后根据TaskId打开文件
	public void downloadOk(String tuiId, boolean isToast) {
		if (isToast)
			AppCommon.showToast(context, "下载完成");
		VersionOp.dimiseDialog();
		// Notification id 518 is the same one UpdateClickListener posts when the update download
		// starts, so this updates that notification.
		NotificationUtil.getInstance(context).changeProgress(518, "下载完成");
		long id = getTaskId(tuiId);
		if (id != -1) {
			Uri uri = downloadManager.getUriForDownloadedFile(id);
			String type = downloadManager.getMimeTypeForDownloadedFile(id);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, type);
			// A failed or removed download has no uri; a type no app opens resolves to nothing.
			if (uri != null && intent.resolveActivity(context.getPackageManager()) != null)
				context.startActivity(intent);
		}
	}

	// 取消Id后下载停止 要删除TaskId
	public void downloadStop(String tuiId) {
		long id = getTaskId(tuiId);
		if (id != -1) {
			// remove cancels the task and deletes its partial or finished file; dropping the key
			// makes later lookups return -1.
			downloadManager.remove(id);
			prefs.edit().remove(tuiId).commit();
		}
	}
}
