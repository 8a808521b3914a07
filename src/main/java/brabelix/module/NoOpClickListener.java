/*
 * Click listener whose onClick does nothing for any view.
 */
package brabelix.module;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener() {}

    public void onClick(View v) {
    }
}
