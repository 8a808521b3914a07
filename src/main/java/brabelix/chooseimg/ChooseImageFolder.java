/*
 * Folder chooser for the gallery. onCreate starts LoadFoldersRunnable on its own thread.
 * loadFolders groups every MediaStore image path by folder in one pass, building a fresh list that
 * it assigns to folderList at the end. showFolders binds folderList to the grid through a
 * SimpleAdapter. Because paths arrive newest first, each folder's cover is its newest image, and
 * folders are ordered by their newest image.
 */
package brabelix.chooseimg;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.melvabex.brabelix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The gallery's folders, each with its newest picture as cover; a tap makes it ChooseImage's
 * current folder.
 */
public class ChooseImageFolder extends Activity {
	List<HashMap<String, Object>> folderList = new ArrayList<HashMap<String, Object>>();
	FolderHandler handler = new FolderHandler(this);
	int loadFinishedMsg = 1;
	private GridView folderGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_img_folder);
		folderGrid = (GridView) findViewById(R.id.gv_chooseImgFolder);
		folderGrid.setOnItemClickListener(new FolderItemClickListener(this));
		findViewById(R.id.leftImgBtn).setOnClickListener(new FolderBackClickListener(this));
		new Thread(new LoadFoldersRunnable(this)).start();
	}

	void loadFolders() {
		List<HashMap<String, Object>> folders = new ArrayList<HashMap<String, Object>>();
		// byPath finds a folder's entry by key, while the folders list keeps the order in which
		// folders were first seen.
		HashMap<String, HashMap<String, Object>> byPath = new HashMap<String, HashMap<String, Object>>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String folder = path.substring(0, path.lastIndexOf('/'));
				HashMap<String, Object> entry = byPath.get(folder);
				if (entry == null) {
					entry = new HashMap<String, Object>();
					entry.put("folder_path", folder);
					// With the descending date sort, the first path met for a folder is its newest
					// image.
					entry.put("cover", path);
					entry.put("count", 0);
					byPath.put(folder, entry);
					folders.add(entry);
				}
				// Every image is counted, the cover included. A folder with one picture therefore
				// reads 1.
				entry.put("count", (Integer) entry.get("count") + 1);
			}
			cursor.close();
		}
		for (HashMap<String, Object> entry : folders) {
			String folder = (String) entry.get("folder_path");
			// The label is the last path segment followed by the count in full-width parentheses.
			// Example: /sdcard/DCIM/Camera with 12 images gives Camera（12）.
			entry.put("folder_name", folder.substring(folder.lastIndexOf('/') + 1) + "（" + entry.get("count") + "）");
		}
		// The list is replaced in a single assignment, after all labels have been set.
		folderList = folders;
	}

	void showFolders() {
		// SimpleAdapter sets a String value on an ImageView by trying it as a resource id and
		// otherwise as a Uri. So the cover's file path is loaded as a Uri.
		folderGrid.setAdapter(new SimpleAdapter(this, folderList, R.layout.choose_img_folder_item,
				new String[]{"cover", "folder_name"}, new int[]{R.id.iv_item_folderImg, R.id.tv_item_folderName}));
	}
}
