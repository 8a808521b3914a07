/*
 * Bottom panel offering the camera or the photo picker. onCreate attaches four listeners.
 * openCamera stores the capture target in the static imagePath, fires the capture intent toward
 * Tools.tempImageUri and closes the panel. openImgChoose replaces the panel with ChooseImage.
 */
package brabelix.chooseimg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melvabex.brabelix.R;

import brabelix.module.Tools;

/**
 * The camera or gallery panel: the camera writes its picture to imagePath.
 */
public class BarChooseImg extends Activity {
	public static int maxCount = 1;
	public static String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bar_choose_img);
		findViewById(R.id.view_camera).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.camera).setOnClickListener(new CameraClickListener(this));
		findViewById(R.id.camera_files).setOnClickListener(new ImgChooseClickListener(this));
		findViewById(R.id.cancel).setOnClickListener(new ClosePanelClickListener(this));
	}

	public static void openCamera(BarChooseImg activity) {
		// The path is kept in a static field so it stays readable after this activity has
		// finished.
		imagePath = Tools.tempImageUri.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Tools.tempImageUri);
		// The camera is started without requesting a result, so nothing comes back to this panel.
		// The panel finishes right away.
		activity.startActivity(intent);
		activity.finish();
	}

	void closePanel() {
		finish();
	}

	void openImgChoose() {
		startActivity(new Intent(this, ChooseImage.class));
		finish();
	}
}
