/*
 * Turns a tap on a folder row into the chosen folder: it reads that row's "folder_path" into the
 * static ChooseImage.currentFolder, clears returnedWithoutSelection to mark a choice, then
 * finishes.
 */
package brabelix.chooseimg;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseImageFolder chooseImageFolder;

    FolderItemClickListener(ChooseImageFolder chooseImageFolder) {
        this.chooseImageFolder = chooseImageFolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ChooseImage.currentFolder = (String) chooseImageFolder.folderList.get(position).get("folder_path");
        //点击文件夹后，关闭文件夹界面，返回
        ChooseImage.returnedWithoutSelection = false;
        chooseImageFolder.finish();
    }
}
