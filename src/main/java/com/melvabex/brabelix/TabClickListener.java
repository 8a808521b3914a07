package com.melvabex.brabelix;

import android.view.View;

/**
 * A tab button's id is its index: a tap selects that tab.
 */
class TabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setSelector(v.getId());
    }
}
