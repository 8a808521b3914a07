/*
 * Builds a tag label by inflating its layout into this frame and wiring the edit box and both
 * buttons to listener objects that call back into it. refitText shrinks the text to a width
 * budget, and swapSides flips the text box to the dot's other side. Both end by posting a layout
 * runnable, so the new geometry is applied on a later main-thread pass rather than inside the
 * call.
 */
package brabelix.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvabex.brabelix.R;

/**
 * A tag label on the poster: a pulsing dot, a text box beside it, a button that moves the text to
 * the dot's other side and one that deletes the label.
 */
public class MyLabel extends FrameLayout {
    ImageView haloView;
    ImageView iconView;
    LinearLayout textLayout;
    View leadingView;
    LinearLayout editContainer;
    ImageView innerButton;
    ImageView outerButton;
    EditText editText;
    boolean leftAligned = true;
    float previousWidth;
    private final float textSize;

    public MyLabel(Context context) {
        super(context);
        // Children may draw outside the frame, so the halo and translated parts are not cut off at
        // the label's edge.
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.mylabel_view, this);
        textLayout = (LinearLayout) findViewById(R.id.mylabel_mlet_bg);
        leadingView = findViewById(R.id.view_neibuzhanwei);
        haloView = (ImageView) findViewById(R.id.mylabel_anim_shandian);
        iconView = (ImageView) findViewById(R.id.mylabel_iv);
        editContainer = (LinearLayout) findViewById(R.id.view1);
        editText = (EditText) findViewById(R.id.mylabel_mlet_right);
        innerButton = (ImageView) findViewById(R.id.mylabel_btn_ex_right);
        outerButton = (ImageView) findViewById(R.id.mylabel_btn_del_right);
        // Captured once from the freshly inflated box, so every refit starts from the original
        // size and shorter text can grow back.
        textSize = editText.getTextSize();
        editText.addTextChangedListener(new LabelTextWatcher(this));
        editText.setOnFocusChangeListener(new LabelFocusListener(this));
        editText.setOnEditorActionListener(new LabelEditorActionListener(this, context));
        LabelButtonListener buttonListener = new LabelButtonListener(this);
        innerButton.setOnClickListener(buttonListener);
        outerButton.setOnClickListener(buttonListener);
        post(new LabelAnimationRunnable(this));
    }

    /**
     * Shrinks the text until it fits maxLines widths of 60% of the screen, then lays the label
     * out again.
     */
    public void refitText(String text, int width, int height, EditText et, int maxLines) {
        // Total width budget over all lines: on a 1080px-wide screen with maxLines 2 it is 1080 ×
        // 0.6 × 2 = 1296px.
        float maxWidth = getResources().getDisplayMetrics().widthPixels * 0.6f * maxLines;
        float minSize = getResources().getDimension(R.dimen.dp_10);
        Paint paint = new Paint(et.getPaint());
        float size = textSize;
        paint.setTextSize(size);
        // Steps down one pixel at a time and stops at the first size that fits, or once size is no
        // longer above minSize.
        while (size > minSize && paint.measureText(text) > maxWidth) {
            size -= 1;
            paint.setTextSize(size);
        }
        // getTextSize and the loop both work in pixels, so the unit is given as px to avoid
        // scaling the value a second time.
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        post(new LabelLayoutRunnable(this));
    }

    /**
     * Puts the text on the dot's other side, within the label's own place on the poster.
     */
    void swapSides() {
        leftAligned = !leftAligned;
        if (leftAligned) {
            // Back on the left, every part that may have been shifted returns to its untranslated
            // position; going right only changes the background here.
            for (View view : new View[]{editContainer, innerButton, outerButton, haloView, iconView}) {
                view.setTranslationX(0);
            }
            editContainer.setBackgroundResource(R.drawable.mylabel_bg_l);
        } else {
            editContainer.setBackgroundResource(R.drawable.mylabel_bg_r);
        }
        previousWidth = editContainer.getWidth();
        post(new LabelLayoutRunnable(this));
    }

    public EditText getMylabel_mlet_right() {
        return editText;
    }

    public EditText getEditView() {
        return editText;
    }

    public ImageView getMylabel_anim() {
        return haloView;
    }
}
