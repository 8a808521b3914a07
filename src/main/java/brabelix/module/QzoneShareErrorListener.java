/*
 * Error listener for QQ Zone shares. It runs the BaseUiListener handling first, then shows the SDK
 * error message in a long toast only when the error code is -6.
 */
package brabelix.module;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.UiError;
import com.melvabex.brabelix.container.BaseUiListener;

class QzoneShareErrorListener extends BaseUiListener {
    private final Context context;

    QzoneShareErrorListener(QzoneShareListener outer, Context context) {
        this.context = context;
    }

    @Override
    public void onError(UiError error) {
        super.onError(error);
        if (error.errorCode == -6) {
            Toast.makeText(this.context, error.errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
