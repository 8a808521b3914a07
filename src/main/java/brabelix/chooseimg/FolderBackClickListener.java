/*
 * Handles the folder screen's back button by setting the static ChooseImage.folderCanceled before
 * onBackPressed, so the flag is already true when that screen closes.
 */
package brabelix.chooseimg;

import android.view.View;

class FolderBackClickListener implements View.OnClickListener {

    final ChooseImageFolder chooseImageFolder;

    FolderBackClickListener(ChooseImageFolder chooseImageFolder) {
        this.chooseImageFolder = chooseImageFolder;
    }

    @Override
    public void onClick(View view) {
        ChooseImage.folderCanceled = true;
        chooseImageFolder.onBackPressed();
    }
}
