/*
 * Converts between chat text that marks emoji as [e]code[/e] and display text. convetToHtml finds
 * each marker, looks up a drawable named emoji_ plus the code and covers the marker with an
 * ImageSpan whose source is that name. convertToMsg runs that conversion, then swaps each emoji
 * span for the Unicode characters that convertUnicode decodes from the span's source name.
 */
package brabelix.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.melvabex.brabelix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParseMsgUtil {

	/**
	 * 转换成真正的文本
	 * 
	 * @param message
	 *            转换成本的Spanned
	 * @param context
	 *            读取表情图片的Context
	 */
	public static String convertToMsg(CharSequence message, Context context) {
		SpannableStringBuilder value = convetToHtml(message.toString(), context);
		// Spans are collected before any replacement, so each start and end is read again inside
		// the loop, after earlier replacements have shifted the text.
		ImageSpan[] spans = value.getSpans(0, message.length(), ImageSpan.class);
		for (int i = 0; i < spans.length; i++) {
			ImageSpan span = spans[i];
			String buffer = span.getSource();

			int start = value.getSpanStart(span);
			int end = value.getSpanEnd(span);
			// Only spans whose source contains "emoji" become characters again; any other span
			// keeps its marker text.
			if (buffer.contains("emoji"))
				value.replace(start, end, convertUnicode(buffer));
		}
		value.clearSpans(); // 表情都没了 还要这么多SPAN干什么
		return value.toString();
	}

	public static String convertUnicode(String uni) {
		char[] chars = null;
		// Drops everything up to the first underscore; for example, emoji_1f604 leaves 1f604.
		uni = uni.substring(uni.indexOf("_") + 1);
		// Six or more characters are read as two hex code points joined by an underscore, such as
		// 0023_20e3. Shorter text is one code point, for example 1f604, for which toChars returns
		// a surrogate pair.
		if (uni.length() >= 6) {
			String[] codes = uni.split("_");
			char[] temp0 = Character.toChars(Integer.parseInt(codes[0], 16));
			char[] temp1 = Character.toChars(Integer.parseInt(codes[1], 16));
			char[] mm = new char[temp0.length + temp1.length];
			for (int i = 0; i < temp0.length; i++)
				mm[i] = temp0[i];

			for (int i = temp0.length; i < mm.length; i++)
				mm[i] = temp1[i - temp0.length];
			chars = mm;
		} else {
			chars = Character.toChars(Integer.parseInt(uni, 16));
		}
		return new String(chars);
	}

	public static SpannableStringBuilder convetToHtml(String html, Context context) {
		// The non-greedy group stops at the nearest [/e], so several emoji on one line match
		// separately.
		Pattern p = Pattern.compile("\\[e\\](.*?)\\[/e\\]");

		Resources resources = context.getResources();
		Matcher m = p.matcher(html);

		SpannableStringBuilder value = new SpannableStringBuilder(html);
		int emojiSize = (int) context.getResources().getDimension(R.dimen.dp_18);
		while (true) {
			if (!m.find()) {
				break;
			}
			String tmpString = m.group();
			try {
				// Takes the text between the first ']' and the last '[' of the match, which is the
				// code between the tags.
				int between = tmpString.indexOf("]") + 1;
				String temp = tmpString.substring(between, tmpString.lastIndexOf("["));
				temp = "emoji_" + temp;
				// getIdentifier returns 0 when no drawable has that name, so such markers stay as
				// plain text.
				int resId = resources.getIdentifier(temp, "drawable", context.getPackageName());

				if (resId != 0) {
					Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId, Tools.getBitmapOpt());

					Drawable d = new BitmapDrawable(b);
					// Every emoji is drawn as a square whose side is the dp_18 dimension.
					d.setBounds(0, 0, emojiSize, emojiSize);
					value.setSpan(new ImageSpan(d, temp, ImageSpan.ALIGN_BASELINE), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (Exception e) {
				// Any failure is reported and ends the scan, so markers after it get no image.
				StringManager.reportError("解析Emoji出错", e);
				break;
			}
		}
		return value;
	}
}
