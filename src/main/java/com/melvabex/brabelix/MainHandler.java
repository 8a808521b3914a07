/*
 * Applies choices from the chooser grids to the poster, switching on msg.what: a background config
 * map, a font map, or a new label. Each branch writes straight into MainActivity's fields and
 * views, so the activity must have built them before any message arrives.
 */
package com.melvabex.brabelix;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Map;

import brabelix.module.FileManager;
import brabelix.module.StaticConstant;
import brabelix.module.StringManager;
import brabelix.module.Tools;
import brabelix.view.MyLabel;

/**
 * The choices of the fragments: what 1 a background template, what 2 a font, CHOOSE_TAG a label
 * (arg1 0 "标签", 1 "地点").
 */
class MainHandler extends Handler {
    private final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            activity.configMap = map;
            // The add button is enabled only when the template's type is exactly "1"; a missing
            // type disables it.
            MainActivity.addButtonEnabled = "1".equals(map.get("type"));
            Tools.setBackground(map, activity.mainText, activity.secondText, activity.backgroundView, activity,
                    activity.scaleHandle, activity.screenWidth, activity.getWindowManager().getDefaultDisplay().getHeight());
        } else if (msg.what == 2) {
            Typeface typeface = typefaceOf((Map<String, String>) msg.obj);
            activity.mainText.setTypeface(typeface);
            activity.secondText.setTypeface(typeface);
        } else if (msg.what == StaticConstant.CHOOSE_TAG) {
            MyLabel label = new MyLabel(activity);
            // Integer division places the label: on a 1080px screen it starts at x 270 and 540px
            // below the background's top.
            label.setX(activity.screenWidth / 4);
            label.setY(activity.backgroundView.getY() + activity.screenWidth / 2);
            activity.screenshotLayout.addView(label);
            activity.labels.add(label);
            StringManager.isLabelMode = true;
            // Only a location label is remembered and starts the location client; a plain tag
            // label stops here.
            if (msg.arg1 == 1) {
                activity.locationLabel = label;
                activity.locationClient.start();
            }
        }
    }

    private Typeface typefaceOf(Map<String, String> font) {
        String wordUrl = font.get("wordUrl");
        if (wordUrl.isEmpty()) {
            return Typeface.SANS_SERIF;
        }
        // A downloaded font is found by the URL's last segment, so .../fonts/shaonv.ttf becomes
        // rootPath + font/shaonv.ttf; otherwise wordUrl itself names an asset under fonts/.
        String[] parts = wordUrl.split("/");
        File downloaded = new File(FileManager.rootPath + "font/" + parts[parts.length - 1]);
        if (downloaded.exists()) {
            return Typeface.createFromFile(downloaded);
        }
        return Typeface.createFromAsset(activity.getAssets(), "fonts/" + wordUrl);
    }
}
