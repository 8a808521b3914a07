/*
 * Moves an icon view onto the bottom-right corner of an EditText, using both views' current
 * positions and measured sizes, so the result depends on layout having run. If the icon has no
 * measured size yet, fixed dp offsets from the EditText's corner are used instead.
 */
package brabelix.module;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvabex.brabelix.R;

class IconPositionRunnable implements Runnable {
    private final EditText editText;
    private final ImageView imageView;
    private final Context context;

    IconPositionRunnable(EditText editText, ImageView imageView, Context context) {
        this.editText = editText;
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public void run() {
        int x = (int) this.editText.getX();
        int y = (int) this.editText.getY();
        int w = this.editText.getMeasuredWidth();
        int h = this.editText.getMeasuredHeight();
        // Half the icon's measured size is taken off the corner so the icon straddles the edge;
        // for example, a 40px-wide icon with a corner x of 500 lands at 500 - 20 - dp_1 in px.
        int iconWidth = this.imageView.getMeasuredWidth() / 2;
        int iconHeight = this.imageView.getMeasuredHeight() / 2;
        // A zero half-size means the icon is unmeasured, or narrower than 2px because integer
        // division of 1 gives 0, so the fixed offsets in the else branch are used.
        if (iconWidth != 0 && iconHeight != 0) {
            this.imageView.setX(x + w - iconWidth - Tools.dp2px(this.context, Tools.getDimen(this.context, R.dimen.dp_1)));
            this.imageView.setY(y + h - iconHeight - Tools.dp2px(this.context, Tools.getDimen(this.context, R.dimen.dp_1_5)));
        } else {
            this.imageView.setX(x + w - Tools.dp2px(this.context, Tools.getDimen(this.context, R.dimen.dp_6)));
            this.imageView.setY(y + h - Tools.dp2px(this.context, Tools.getDimen(this.context, R.dimen.dp_6_5)));
        }
    }
}
