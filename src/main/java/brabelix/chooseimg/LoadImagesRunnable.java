/*
 * Fills allImages from queryAllImages, then sends loadFinishedMsg so that ChooseImageHandler reads
 * the filled list.
 */
package brabelix.chooseimg;

class LoadImagesRunnable implements Runnable {

	final ChooseImage chooseImage;

	LoadImagesRunnable(ChooseImage chooseImage) {
		this.chooseImage = chooseImage;
	}

	@Override
	public void run() {
		chooseImage.allImages = chooseImage.queryAllImages();
		chooseImage.handler.sendEmptyMessage(chooseImage.loadFinishedMsg);
	}
}
