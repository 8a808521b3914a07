/*
 * Calls loadFolders, and only after it returns sends loadFinishedMsg so that FolderHandler shows
 * the loaded list.
 */
package brabelix.chooseimg;

class LoadFoldersRunnable implements Runnable {

	final ChooseImageFolder chooseImageFolder;

	LoadFoldersRunnable(ChooseImageFolder chooseImageFolder) {
		this.chooseImageFolder = chooseImageFolder;
	}

	@Override
	public void run() {
		chooseImageFolder.loadFolders();
        chooseImageFolder.handler.sendEmptyMessage(chooseImageFolder.loadFinishedMsg);
	}
}
