/*
 * Runs the self-update and app-recommendation flows through static state. toUpdate stores the
 * activity, can show a progress dialog, and posts the package name to the version endpoint with a
 * VersionCheckCallback. The dialog builders, the download starters and the install methods all use
 * that stored activity, so toUpdate must run before them. Downloads share notification id 518 with
 * install and installAD, which dismiss the progress dialog and open the APK with an ACTION_VIEW
 * intent. The remaining helpers read the installed version and turn version names into comparable
 * numbers.
 */
package brabelix.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VersionOp{
	
	/**
	 * Shared progress dialog. toUpdate creates a new one when tipOfNewest is true, and the
	 * download starters create one when not auto-updating; each of these replaces the previous
	 * dialog instead of reusing it.
	 */
	public static ProgressDialog progressDialog;
	static int newestVersion = 0;
	/**
	 * The last file passed to install, kept so that downLoadOk can start the installation again.
	 */
	private static File apkFile;
	/**
	 * Activity from the latest toUpdate call, used by the dialogs, notifications and install
	 * intents in this class.
	 */
	public static Activity activity;
	public static boolean downloading = false;
	
	
	/**
	 * Runs the check with tipOfNewest false, so no progress dialog appears, and passes false on to
	 * VersionCheckCallback.
	 */
	public static void autoUpdate(Activity activity){
		toUpdate(activity, false);
	}
	public static void toUpdate(Activity activity, boolean tipOfNewest){
		// Stored first, because the dialog, download and install methods read VersionOp.activity
		// rather than a parameter.
		VersionOp.activity=activity;
		
		if(tipOfNewest){	
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle("正在获取最新版本信息");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", activity.getPackageName());
		ReqInternet.doPost("http://api.appmaker.example/version", params, new VersionCheckCallback(tipOfNewest, activity));
	}
	/**
	 * The builder uses the stored activity, so cnx only reaches UpdateClickListener, together with
	 * the whole data map whose name entry fills the prompt.
	 */
	public static void showAddataDialog(Context cnx, Map<String, String> data){
		Dialog dialog = new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage("是否下载"+data.get("name"))
		.setNegativeButton("下载", new UpdateClickListener(cnx, data))
		.setPositiveButton("取消", new CancelDialogClickListener())
		.create();
		dialog.show();
	}
	
    /**
     * 提示用户进行更新操作的对话框
     *
     * @param cnx         当前界面
     * @param oriName     当前版本名字
     * @param newName     新版本名字
     * @param message     更新提示信息
     * @param url         安装包的更新地址
     * @param forceUpdate 是否强制更新
     */    

	public static void showUpdataDialog(final Activity cnx, String oriName,  String newName, String message, final String url, final boolean forceUpdate) {
		// Built on the stored activity; cnx, forceUpdate and url go only to the button listeners.
		Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle("全新设计邀您体验")
				.setMessage("当前版本V" + oriName + "，新版本V" + newName + "\n"+message)
				.setNegativeButton("马上升级新版",new UpgradeNowClickListener(cnx, forceUpdate, url))
				.setPositiveButton("稍后升级", new LaterUpgradeClickListener(cnx, forceUpdate))
				.create();
			// A forced update makes the dialog non-cancelable, so the back key and outside touches
			// cannot close it and only the buttons can.
			if (forceUpdate) {
				dialog.setCancelable(false);
			}
			dialog.show();
	}
	

	/**
	 * Recommendation variant: the message is shown unchanged, and newName is handed to
	 * AcceptRecommendClickListener along with the url.
	 */
	public static void showADUpdataDialog(final Activity cnx, String oriName,  String newName, String message, final String url, final boolean forceUpdate) {
		Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle("精品APP推荐")
				.setMessage(message)
				.setNegativeButton("接受推荐",new AcceptRecommendClickListener(cnx, forceUpdate, newName, url))
				.setPositiveButton("稍后体验", new LaterTryClickListener(cnx, forceUpdate))
				.create();
			if (forceUpdate) {
				dialog.setCancelable(false);
			}
			dialog.show();
	}
	
	public static void dimiseDialog() {
		// Does nothing unless both an activity has been stored and a progress dialog has been
		// created.
		if (activity != null && progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.dismiss();
		}
	}
	
	static void clearShowingFlag(DialogInterface dialog){
		try {
			// Uses reflection to find the private mShowing field declared on the superclass of the
			// dialog's runtime class, and sets it to false; any failure, such as a missing field,
			// is only printed.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @param context
	 * @return versionString
	 */
	public static String getVerName(Context context) {
		// Falls back to "0.0.0" when the package info cannot be read; the error is reported and
		// not thrown.
		String verName="0.0.0";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			StringManager.reportError("版本号获取异常", e);
		}
		return verName;
	}
	public static int getVerCode(Context context) {
		// Falls back to 0 when the package info cannot be read.
		int verCode=0;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			StringManager.reportError("版本code获取异常", e);
		}
		return verCode;
	}

	public static int verNameToNumber(String verName){
	    String[] verNames = verName.replace('.',',').split(",");
	    String verNameInt = "";
	    for(int i=0; i<verNames.length;i++){
	    	if(i > 2) break;
	    	// Two digits a part, so that 1.10.0 (11000) comes after 1.9.9 (10909).
	    	verNameInt+=(verNames[i].length() == 1 ? "0" : "") + verNames[i];
	    }
		// An empty name splits into one empty part that adds nothing, so it yields 3. A non-digit
		// part makes parseInt throw NumberFormatException.
		return verNameInt.isEmpty()?3:Integer.parseInt(verNameInt);
	}
    /**
     * 安装最新版本的apk 文件
     */
	public static void install(File apkFile){
		// Stored before the null check, so a null file also clears what downLoadOk would install.
		VersionOp.apkFile=apkFile;
		dimiseDialog();
		// When the file is missing, the error is reported and notification 518 is cancelled, and
		// no install intent is started.
		if (apkFile == null) {
			StringManager.reportError("没找到新版文件", null);
			NotificationUtil.getInstance(activity).cancelNotifaction(518);
			return;
		}
		NotificationUtil.getInstance(activity).changeProgress(518, "下载完成AA");
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		activity.startActivity(install);
	}
	public static void downLoadOk(){
		// Does nothing until install has stored a file.
		if(apkFile!=null)
			install(apkFile);
	}

	static void startDownload(String newVerName, boolean isAutoUpdate) {
		// Marks a self-update download as in progress; the recommendation and ad starters do not
		// touch this flag.
		downloading = true;
		NotificationUtil.getInstance(activity).notifaction(518, "开始下载", "大字报", "大字报_brabeLix.apk");
		// Only a check started by the user gets a visible progress dialog; an auto update shows
		// just the notification.
		if(!isAutoUpdate){
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle("正在下载最新版本");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		
		// newVerName is used as the address to download from, and UpdateDownloadCallback receives
		// the result.
		ReqInternet.getInputStream(newVerName, new UpdateDownloadCallback());
	}
	static void startRecommendDownload(String url, boolean isAutoUpdate, String appName) {
		NotificationUtil.getInstance(activity).notifaction(518, "开始下载", "推荐APP", appName+".apk");
		if(!isAutoUpdate){
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle("正在下载最新版本");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
			
		ReqInternet.getInputStream(url, new RecommendDownloadCallback(appName));
	}
	static void startAdDownload(String url, final Map<String, String> data) {
		
		// No progress dialog here; the name entry of data labels both the notification and the APK
		// file name.
		NotificationUtil.getInstance(activity).notifaction(518, "开始下载", data.get("name"), data.get("name")+".apk");
		
		ReqInternet.getInputStream(url, new ApkDownloadCallback(data));
		
	}
	public static void installAD(File apkFile){
		// Called without a null check, so progressDialog must already exist from an earlier flow.
		progressDialog.dismiss();
		if (apkFile == null) {
			StringManager.reportError("没找到新版文件", null);
			NotificationUtil.getInstance(activity).cancelNotifaction(518);
			return;
		}
		NotificationUtil.getInstance(activity).changeProgress(518, "下载完成AD");
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		
		activity.startActivity(install);
	}
	/**
	 * 是否已经安装包名为 packageName 的 app
	 * @return 存在该app返回true ，否则false ;
	 */
	public static boolean isContainPackage(String packageName, Activity activity) {
		  // Scans the installed packages in order and stops at the first exact match of the
		  // package name.
		  List<PackageInfo> pInfo = activity.getPackageManager().getInstalledPackages(0);
		  boolean isContain = false;
		  for (int i = 0; i < pInfo.size(); i++) {
			   if (packageName.equals(pInfo.get(i).packageName)) {
				    isContain = true;
				    break;
			   }
		  }
		  return isContain;
		 }
}
