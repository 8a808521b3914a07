/*
 * EditText that resizes its text so the widest line fits the view's width and all lines fit its
 * height. Text, size and focus changes all go through refitLines, which splits the text (or the
 * hint when the text is empty) into lines, picks the widest and hands it to fitTextSize.
 * fitTextSize binary-searches a px size between 0 and 400 for width, steps it down for height, and
 * applies it. diyHint holds the hint text so it can be set again on size and focus changes.
 */
package brabelix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.melvabex.brabelix.R;

@SuppressLint("NewApi")
public class MyEditText extends EditText {
    private Paint paint;
    /**
     * Last chosen size in px, which is also the first guess of the next search, so each fit starts
     * from the previous result.
     */
    private float textSize;
    /**
     * Working size during a fit; the height pass lowers it before it is copied back to textSize.
     */
    private float currentTextSize;
    private float maxTextSize = 400.0f;
    /**
     * Floor for the height pass, set through setMinTextSize.
     */
    private float minTextSize = 0;
    private int textLimit = 100;
    private String diyHint = "";
    private String tag = "MyEditView";
    /**
     * Lines of the last fitted text, split on any of the three newline forms.
     */
    private String[] lines;
    /**
     * Line count of the last fitted text; the height check multiplies the size by it.
     */
    private int lineCount = 1;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * paint is also created lazily in refitLines, and this constructor reads the starting textSize
     * from the view.
     */
    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (paint == null) {
            paint = new Paint();
        }
        textSize = getTextSize();
    }

    public String getDiyhint() {
        return diyHint;
    }

    public void setDiyhint(String diyhint) {
        diyHint = diyhint;
        //用户编辑文字为空时，设置hint后调整文字大小
        if (getText().toString().length() == 0) {
            fitTextSize(diyhint, getWidth(), getHeight());
        }
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    @SuppressLint("NewApi")
    private void fitTextSize(String text, int viewWidth, int viewHeight) {
        // Without a laid-out width, or with no text, there is nothing to measure, so the size is
        // left as it is.
        if (viewWidth <= 0) {
            return;
        }
        if (text == null || text.length() == 0) {
            return;
        }
        int targetWidth = getWidth();
        // Copies the view's own paint so measurements use its typeface, while size changes here
        // leave the drawn paint alone.
        paint.set(getPaint());
        // The bounds reset on each call; only the starting guess carries over in textSize.
        float maxSize = 400.0f;
        float minSize = 0.0f;

        // Binary search for the size whose text width fits the view
        while (true) {
            currentTextSize = textSize;

            paint.setTextSize(this.currentTextSize);
            // Too wide for width minus 10dp: the current size becomes the upper bound and the
            // guess drops to the midpoint. For example, with width 300, dp_10 = 20 and size 100
            // measuring 350, max becomes 100 and the next guess is 50.
            if (paint.measureText(text) > targetWidth - getResources().getDimension(R.dimen.dp_10) && maxSize - minSize > 1) {
                maxSize = textSize;
                textSize = (minSize + maxSize) / 2;
            } else if (paint.measureText(text) < targetWidth - 5 - getResources().getDimension(R.dimen.dp_10) && textSize < 400.0f && maxSize - minSize > 1) {
                minSize = textSize;
                textSize = (maxSize + minSize) / 2;
            } else {
                break;
            }
        }
        currentTextSize = textSize;

        //如果超高，再次减小字号
        do {
            // Steps down 1px per pass until lineCount lines of this size fit viewHeight, but not
            // below minTextSize.
            paint.setTextSize(this.currentTextSize);
            // Line height is size times lineCount, plus spacing extra and multiplier per line,
            // plus 10; the limit is the height minus 5dp per laid-out line plus three more, minus
            // twice the top. For example, with height 400, two laid-out lines, 5dp = 10 and top 0,
            // the limit is 350: size 170 gives 352 and steps down, and 169 gives 350 and fits.
            if (!((this.currentTextSize * lineCount) + (this.getLineSpacingExtra() + this.getLineSpacingMultiplier()) * lineCount + 10 > viewHeight - getResources().getDimension(R.dimen.dp_5) * (getLineCount() + 3) - this.getTop() * 2)) {
                break;
            }
            this.currentTextSize -= 1.0f;
        } while (this.currentTextSize > minTextSize);
        // The do-while can step one past minTextSize, so the result is clamped back up to it.
        textSize = Math.max(this.currentTextSize, minTextSize);
        if (text.length() == 0) {
            textSize = 38f;
        }
        // Applied in px units because every measurement above is in px.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void refitLines(String text, int viewWidth, int viewHeight) {
        int maxWidth = 0;
        int tempWidth;
        int maxId = 0;

        if (paint == null) {
            paint = new Paint();
        }
        if (text == null) {
            return;
        }
        // Empty text is fitted by its hint so the placeholder also fills the view.
        if (text.length() == 0 && getHint() != null) {
            text = getHint().toString();
        }
        // Splits on \n, \r\n or \r, so "a\r\nb" gives two lines; trailing empty pieces are
        // dropped.
        lines = text.split("\n|\r\n|\r");
        for (int i = 0; i < lines.length; i++) {
            // Every line is measured with the same paint at whatever size it last had, so only the
            // ranking between lines matters here.
            tempWidth = (int) paint.measureText(lines[i]);
            if (tempWidth > maxWidth) {
                maxWidth = tempWidth;
                maxId = i;
            }
        }
        // Text made only of line breaks splits into an empty array, and then nothing is refitted.
        if (lines.length > 0) {
            lineCount = lines.length;
            // Fit the size to the widest line
            fitTextSize(lines[maxId], viewWidth, viewHeight);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // A lone newline as the whole text is cleared; setText runs this method again with empty
        // text, which is then fitted by its hint.
        if (text.toString().contains("\n") && text.toString().length() == 1) {
            this.setText("");
        } else {
            refitLines(text.toString(), this.getWidth(), this.getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refits only on a real size change. The hint is first restored from diyHint, then diyHint
        // is read back from the hint, so when diyHint is empty a hint set elsewhere is picked up.
        if (w != oldw || h != oldh) {
            if (!"".equals(diyHint)) {
                setHint(diyHint);
            }
            diyHint = getHint() == null ? "" : getHint().toString();
            String text = getText().toString();
            if (text.length() == 0) {
                text = diyHint;
            }
            refitLines(text, w, h);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs the same hint restore and refit as onSizeChanged on every focus gain or loss, using
        // the current size.
        if (!"".equals(diyHint)) {
            setHint(diyHint);
        }
        diyHint = getHint() == null ? "" : getHint().toString();
        String text = getText().toString();
        if (text.length() == 0) {
            text = diyHint;
        }
        refitLines(text, this.getWidth(), this.getHeight());
    }
}
