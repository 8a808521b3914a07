package brabelix.module;

import java.util.Collections;

/**
 * Saves the new version as cache/大字报_brabeLix.apk and opens its installer.
 */
class UpdateDownloadCallback extends ApkDownloadCallback {
    UpdateDownloadCallback() {
        super(Collections.singletonMap("name", "大字报_brabeLix"));
    }
}
