/*
 * Finishes folder loading on the handler's thread: when LoadFoldersRunnable posts loadFinishedMsg,
 * showFolders draws the list, and any other message code is ignored.
 */
package brabelix.chooseimg;

import android.os.Handler;
import android.os.Message;

class FolderHandler extends Handler {

	final ChooseImageFolder chooseImageFolder;

	FolderHandler(ChooseImageFolder chooseImageFolder) {
		this.chooseImageFolder = chooseImageFolder;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what==chooseImageFolder.loadFinishedMsg){
            chooseImageFolder.showFolders();
        }
	}
}
