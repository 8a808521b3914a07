/*
 * Decides what the image grid shows and how the title reads once loading ends; nothing happens
 * while currentFolder is null.
 */
package brabelix.chooseimg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChooseImageHandler extends Handler {

	final ChooseImage chooseImage;

	ChooseImageHandler(ChooseImage chooseImage) {
		this.chooseImage = chooseImage;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == chooseImage.loadFinishedMsg) {
			if (ChooseImage.currentFolder != null && chooseImage.folderImages != null && chooseImage.folderImages.size() > 0) {
				// Takes the text after the last slash, so "/sdcard/DCIM/Camera" gives "Camera".
				chooseImage.titleText.setText(ChooseImage.currentFolder.substring(ChooseImage.currentFolder.lastIndexOf("/") + 1,
						ChooseImage.currentFolder.length()));
				chooseImage.showImages(chooseImage.folderImages);
			}
			if (ChooseImage.currentFolder != null && (chooseImage.folderImages == null || chooseImage.folderImages.size() == 0)) {
				if (chooseImage.folderIndex < chooseImage.folderCount){
					// The post-increment reads the current index and then advances it, so each
					// empty folder is passed over once until folderIndex reaches folderCount.
					ChooseImage.currentFolder = chooseImage.folderPaths.get(chooseImage.folderIndex++);
					chooseImage.loadFolderImages();
				}else if (chooseImage.allImages != null && chooseImage.allImages.size() != 0){
					chooseImage.titleText.setText("所有图片");
					chooseImage.showImages(chooseImage.allImages);
				} else{
					chooseImage.titleText.setText("没有图片");
					Toast.makeText(chooseImage.getApplicationContext(),"图库中没有可显示的图片.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
