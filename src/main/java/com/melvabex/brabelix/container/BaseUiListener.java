package com.melvabex.brabelix.container;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Logs the QQ share results; subclasses show the errors the user must see.
 */
public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        Log.i("BaseUiListener", "complete: " + response);
    }

    @Override
    public void onError(UiError error) {
        Log.e("BaseUiListener", "error " + error.errorCode + ": " + error.errorMessage);
    }

    @Override
    public void onCancel() {
        Log.i("BaseUiListener", "cancel");
    }
}
