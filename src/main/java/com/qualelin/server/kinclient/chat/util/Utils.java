package com.qualelin.server.kinclient.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat helpers: dp to px, and text with its emoji names drawn as pictures.
 */
public class Utils {

    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The text with every known "[name]" replaced by its emoji picture, sized to the view's text
     * size. Unknown bracketed words stay as they are.
     */
    public static SpannableString getEmotionContent(Context context, TextView tv, String source) {
        SpannableString spannable = new SpannableString(source == null ? "" : source);
        int size = (int) (tv.getTextSize() * 1.3f);
        Matcher matcher = EMOTION.matcher(spannable);
        while (matcher.find()) {
            int res = EmotionUtils.getImgByName(matcher.group());
            if (res != 0) {
                Drawable drawable = context.getResources().getDrawable(res);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
