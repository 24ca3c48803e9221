package com.belsatra.igolf.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the expressions (emoticons) in a chat text as pictures.
 */
public class ExpressionUtil {
    // An expression is written as its picture's resource name in brackets, e.g. "[f001]".
    private static final Pattern EXPRESSION = Pattern.compile("\\[([a-z0-9_]+)\\]");

    /**
     * @return the text with each expression whose picture the app has replaced by that picture,
     * drawn at the height of the view's text; everything else stays text
     */
    public static SpannableStringBuilder prase(Context context, TextView textView, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        Matcher matcher = EXPRESSION.matcher(builder);
        int size = (int) (textView.getTextSize() * 1.3f);
        while (matcher.find()) {
            String name = matcher.group(1);
            int resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            }
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
