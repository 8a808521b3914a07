package brabelix.module;

import android.content.Context;
import android.widget.Toast;

public class AppCommon {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
