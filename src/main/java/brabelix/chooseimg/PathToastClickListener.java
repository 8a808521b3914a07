/*
 * Shows the current folder's full path in a long toast on click; the empty-string prefix turns a
 * null folder into the text "null" instead of failing.
 */
package brabelix.chooseimg;

import android.view.View;
import android.widget.Toast;

class PathToastClickListener implements View.OnClickListener {

    final ChooseImage chooseImage;

    PathToastClickListener(ChooseImage chooseImage) {
        this.chooseImage = chooseImage;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(chooseImage.getApplicationContext(), "" + ChooseImage.currentFolder, Toast.LENGTH_LONG).show();
    }
}
