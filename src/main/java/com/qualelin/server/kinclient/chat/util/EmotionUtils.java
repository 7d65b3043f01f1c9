package com.qualelin.server.kinclient.chat.util;

import com.zenlavio.ruidan.R;

import java.util.LinkedHashMap;

/**
 * 表情: the emoji the chat offers. A message carries an emoji as its name in brackets, e.g.
 * "[微笑]"; the map gives the picture drawn in its place, in the order the emoji panel lists them.
 */
public class EmotionUtils {

    public static final LinkedHashMap<String, Integer> EMOTION_STATIC_MAP = new LinkedHashMap<>();

    static {
        String[] names = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
                "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
                "[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[愉快]", "[白眼]", "[傲慢]",
                "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[悠闲]", "[奋斗]", "[咒骂]"};
        int[] images = {R.drawable.chat_emoji_01, R.drawable.chat_emoji_02, R.drawable.chat_emoji_03,
                R.drawable.chat_emoji_04, R.drawable.chat_emoji_05, R.drawable.chat_emoji_06,
                R.drawable.chat_emoji_07, R.drawable.chat_emoji_08, R.drawable.chat_emoji_09,
                R.drawable.chat_emoji_10, R.drawable.chat_emoji_11, R.drawable.chat_emoji_12,
                R.drawable.chat_emoji_13, R.drawable.chat_emoji_14, R.drawable.chat_emoji_15,
                R.drawable.chat_emoji_16, R.drawable.chat_emoji_17, R.drawable.chat_emoji_18,
                R.drawable.chat_emoji_19, R.drawable.chat_emoji_20, R.drawable.chat_emoji_21,
                R.drawable.chat_emoji_22, R.drawable.chat_emoji_23, R.drawable.chat_emoji_24,
                R.drawable.chat_emoji_25, R.drawable.chat_emoji_26, R.drawable.chat_emoji_27,
                R.drawable.chat_emoji_28, R.drawable.chat_emoji_29, R.drawable.chat_emoji_30,
                R.drawable.chat_emoji_31, R.drawable.chat_emoji_32};
        for (int i = 0; i < names.length; i++) {
            EMOTION_STATIC_MAP.put(names[i], images[i]);
        }
    }

    /**
     * The picture of an emoji name, or 0 when the name is not an emoji.
     */
    public static int getImgByName(String name) {
        Integer res = EMOTION_STATIC_MAP.get(name);
        return res == null ? 0 : res;
    }
}
