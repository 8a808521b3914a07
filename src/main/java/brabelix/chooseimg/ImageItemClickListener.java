/*
 * Handles taps on the picker grid. The camera cell opens the Tools popup over the grid. Any other
 * cell becomes the only entry of ChooseImage.selectedImages and opens ChooseImgShow for a result.
 */
package brabelix.chooseimg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import brabelix.module.Tools;

/**
 * A tapped picture is chosen and shown large; ChooseImgShow confirms or drops the choice.
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseImage chooseImage;

	ImageItemClickListener(ChooseImage chooseImage) {
		this.chooseImage = chooseImage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = chooseImage.imageAt(position);
		if (ChooseImage.CAMERA_CELL.equals(url)) {
			Tools.showPopupDIY(chooseImage, parent);
			return;
		}
		ChooseImage.clearAllChoosed();
		ChooseImage.selectedImages.add(url);
		// The flag is set to true in advance, so any exit from the preview other than confirm
		// drops the choice. Only the confirm button sets it back to false.
		ChooseImage.returnedWithoutSelection = true;
		Intent intent = new Intent(chooseImage, ChooseImgShow.class);
		intent.putExtra("url", url);
		// The outcome is handled in ChooseImage.onActivityResult under REQUEST_SHOW.
		chooseImage.startActivityForResult(intent, ChooseImage.REQUEST_SHOW);
	}
}
