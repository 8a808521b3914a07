/*
 * Gallery picker. It lists MediaStore images newest first and shows the current folder's images in
 * a three-column grid, with a camera cell at the front. onCreate starts LoadImagesRunnable on its
 * own thread. loadFolderImages re-queries the folder and sends loadFinishedMsg to handler. Scroll
 * callbacks pass visible ranges to decodeVisible, which queues thumbnail decodes on a single
 * executor. Those decodes report through decodeHandler and fill the static bitmapCache. Static
 * fields carry state between this screen, the folder list and the preview: currentFolder,
 * folderCanceled, returnedWithoutSelection and the result list selectedImages.
 */
package brabelix.chooseimg;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.melvabex.brabelix.R;

import brabelix.module.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The photo picker: the pictures of one gallery folder in a grid. Back opens the folder list,
 * a tap shows the picture large (ChooseImgShow), and confirming there returns it in
 * selectedImages.
 */
public class ChooseImage extends Activity {
	/**
	 * ImageItemClickListener fills this list before opening the preview. The camera branch
	 * replaces its contents with the captured path.
	 */
	public static List<String> selectedImages = new ArrayList<String>();
	/**
	 * The field is static, so it outlives this activity. While it is null, queryAllImages picks
	 * the first folder it finds.
	 */
	public static String currentFolder;
	public static boolean folderCanceled = false;
	public static boolean returnedWithoutSelection = false;
	/**
	 * A LinkedHashMap keeps insertion order, which is the order recycleMapCache trims in.
	 */
	public static Map<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>();
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_SHOW = 2;
	static final int REQUEST_FOLDER = 3;
	/** The grid's first cell: BitmapDecodeRunnable draws it as the camera icon. */
	static final String CAMERA_CELL = "efeafaehtczerebjafe3faefffcadef";

	public interface LoadBmpCallBack {
		void loadBmpOver(String url, Bitmap b);
	}

	ChooseImageHandler handler = new ChooseImageHandler(this);
	int loadFinishedMsg = 1;
	TextView titleText;
	GridView imageGrid;
	List<String> allImages;
	List<String> folderImages;
	List<String> folderPaths = new ArrayList<String>();
	int folderIndex = 0;
	int folderCount = 0;
	/**
	 * A value of -1 means no visible range has been recorded since the adapter was last set.
	 */
	int firstVisibleItem = -1;
	int visibleItemCount = -1;
	private List<String> shownImages = new ArrayList<String>();
	private int cellSize;
	/**
	 * Using one thread means thumbnails decode one at a time, in the order they were submitted.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private BitmapResultHandler decodeHandler;

	public static void clearAllChoosed() {
		selectedImages.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_img);
		titleText = (TextView) findViewById(R.id.title);
		imageGrid = (GridView) findViewById(R.id.gridView);
		// This gives three cells per row. Example: a screen 1080 pixels wide gives square cells,
		// and thumbnails, of 360 pixels.
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		decodeHandler = new BitmapResultHandler(this, new ImageLoadedCallback(this));
		findViewById(R.id.leftImgBtn).setOnClickListener(new BackPressedClickListener(this));
		titleText.setOnClickListener(new PathToastClickListener(this));
		findViewById(R.id.rightText).setOnClickListener(new FinishAndClearClickListener(this));
		imageGrid.setOnScrollListener(new ChooseImageScrollListener(this));
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
		new Thread(new LoadImagesRunnable(this)).start();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave this screen; it opens the folder list instead. Its outcome arrives
		// in onActivityResult under REQUEST_FOLDER.
		startActivityForResult(new Intent(this, ChooseImageFolder.class), REQUEST_FOLDER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FOLDER) {
			// A canceled folder list keeps the current folder. The flag is cleared so the next
			// visit starts from false.
			if (folderCanceled) {
				folderCanceled = false;
			} else {
				// This runs the folder query on the main thread, then signals handler to refresh.
				loadFolderImages();
			}
		} else if (requestCode == REQUEST_SHOW) {
			// ImageItemClickListener sets this flag to true before opening the preview, and the
			// confirm button sets it to false. So true means the preview closed without
			// confirming, and the choice is dropped.
			if (returnedWithoutSelection) {
				clearAllChoosed();
			} else {
				// On confirm, the chosen path stays in selectedImages for whoever started this
				// picker.
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			// The camera wrote its picture to Tools.tempImageUri (Tools.showPopupDIY).
			clearAllChoosed();
			// Clearing first leaves the captured file as the only selection.
			selectedImages.add(Tools.tempImageUri.getPath());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// shutdownNow interrupts the running decode and discards the queued ones.
		decoder.shutdownNow();
		super.onDestroy();
	}

	/**
	 * All pictures of the gallery, newest first; also lists their folders and, on a first visit,
	 * takes the first folder as the current one.
	 */
	List<String> queryAllImages() {
		List<String> all = query(null, null);
		for (String path : all) {
			// The folder is everything before the last slash. Example: /sdcard/DCIM/Camera/a.jpg
			// gives /sdcard/DCIM/Camera. Every path must therefore contain a slash.
			String folder = path.substring(0, path.lastIndexOf('/'));
			// Folders are added in the order first seen. Since paths come newest first,
			// folderPaths starts with the folder holding the newest picture.
			if (!folderPaths.contains(folder)) {
				folderPaths.add(folder);
			}
		}
		folderCount = folderPaths.size();
		if (currentFolder == null) {
			// When there are no images, the current folder becomes the empty string. Otherwise
			// folderIndex moves past the folder just taken.
			currentFolder = folderCount > 0 ? folderPaths.get(folderIndex++) : "";
		}
		folderImages = queryFolder(currentFolder);
		return all;
	}

	void loadFolderImages() {
		folderImages = queryFolder(currentFolder);
		handler.sendEmptyMessage(loadFinishedMsg);
	}

	private List<String> queryFolder(String folder) {
		List<String> images = new ArrayList<String>();
		// The LIKE pattern also matches subfolders. So a path is kept only when its last slash
		// sits right after the folder name. Example: for /a/b, /a/b/x.jpg has its last slash at 4
		// and is kept, while /a/b/c/y.jpg is dropped.
		for (String path : query(MediaStore.Images.Media.DATA + " like ?", new String[]{folder + "/%"})) {
			if (path.lastIndexOf('/') == folder.length()) {
				images.add(path);
			}
		}
		return images;
	}

	private List<String> query(String selection, String[] args) {
		List<String> paths = new ArrayList<String>();
		// Only the file path column is read, sorted by modification time, newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, selection, args,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor yields an empty list instead of an exception.
		if (cursor == null) {
			return paths;
		}
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
		return paths;
	}

	void showImages(List<String> images) {
		shownImages = new ArrayList<String>(images);
		// Prepending the camera cell shifts everything by one, so grid position p shows item p-1
		// of the list passed in.
		shownImages.add(0, CAMERA_CELL);
		// The positions are reset so that ranges recorded against the previous adapter do not
		// carry over.
		firstVisibleItem = -1;
		visibleItemCount = -1;
		imageGrid.setAdapter(new ImageGridAdapter(this, shownImages, cellSize));
	}

	String imageAt(int position) {
		return shownImages.get(position);
	}

	void onScrollIdle(int first, int count) {
		decodeVisible(first, count);
	}

	void onVisibleItemsChanged(int first, int count) {
		decodeVisible(first, count);
	}

	private void decodeVisible(int first, int count) {
		// A negative first is clamped to 0, and the loop stops at the end of the list. Example:
		// first 3 and count 9 over 10 entries submits decodes for positions 3 to 9. Entries
		// already in the cache are skipped.
		for (int i = Math.max(first, 0); i < first + count && i < shownImages.size(); i++) {
			String url = shownImages.get(i);
			if (!bitmapCache.containsKey(url)) {
				decoder.execute(new BitmapDecodeRunnable(this, url, cellSize, cellSize, decodeHandler));
			}
		}
	}
}
