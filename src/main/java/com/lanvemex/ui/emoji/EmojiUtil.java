/*
 * Turns bracketed expression names in text into inline image spans, with each name mapped to a
 * drawable through two parallel arrays matched by index. toSpannable compiles the pattern for
 * replaceExpressions, which marks the first known name at or after an offset and recurses past it,
 * using createImageSpan for each sized span. containsExpression only checks that the pattern
 * matches somewhere.
 */
package com.lanvemex.ui.emoji;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    public static boolean enabled = false;

    /**
     * Matches a bracket pair around up to three non-whitespace characters: "[ab]" matches, but
     * "[abcd]" and "[a b]" do not. Each listed name fits this limit.
     */
    public static String expressionPattern = "\\[\\S{0,3}\\]";

    /**
     * Entry i here pairs with entry i of expressionIcons; both hold 40 items and must stay in the
     * same order.
     */
    public final static String[] expressionNames = new String[]{"[撇嘴]", "[色]", "[发呆]", "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]",
            "[难过]", "[抓狂]", "[吐]", "[偷笑]", "[愉快]", "[白眼]", "[傲慢]", "[惊恐]", "[流汗]", "[憨笑]", "[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[敲打]",
            "[再见]", "[擦汗]", "[抠鼻]", "[鼓掌]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]", "[快哭了]", "[亲亲]", "[可怜]"};

    public final static int[] expressionIcons = new int[]{R.drawable.f_s_002, R.drawable.f_s_003, R.drawable.f_s_004,
            R.drawable.f_s_006, R.drawable.f_s_007, R.drawable.f_s_008, R.drawable.f_s_009, R.drawable.f_s_012,
            R.drawable.f_s_013, R.drawable.f_s_014, R.drawable.f_s_015, R.drawable.f_s_016, R.drawable.f_s_019,
            R.drawable.f_s_020, R.drawable.f_s_021, R.drawable.f_s_022, R.drawable.f_s_023, R.drawable.f_s_024,
            R.drawable.f_s_027, R.drawable.f_s_028, R.drawable.f_s_029, R.drawable.f_s_031, R.drawable.f_s_032,
            R.drawable.f_s_033, R.drawable.f_s_034, R.drawable.f_s_035, R.drawable.f_s_039, R.drawable.f_s_040,
            R.drawable.f_s_041, R.drawable.f_s_042, R.drawable.f_s_043, R.drawable.f_s_045, R.drawable.f_s_046,
            R.drawable.f_s_047, R.drawable.f_s_048, R.drawable.f_s_049, R.drawable.f_s_050, R.drawable.f_s_051,
            R.drawable.f_s_053, R.drawable.f_s_055};

    /**
     * Linear search that returns 0 for null, empty or unlisted names, and callers treat 0 as no
     * icon.
     */
    public static int getExpressionIcon(String name) {
        int resId = 0;
        if (name == null || name.equals("")) {
            return resId;
        }

        for (int i = 0; i < expressionNames.length; i++) {
            if (name.equals(expressionNames[i])) {
                resId = expressionIcons[i];
                break;
            }
        }
        return resId;
    }

    public static SpannableString toSpannable(String text, int iconSize) {
        SpannableString span = new SpannableString(text);
        Pattern pattern = Pattern.compile(expressionPattern, Pattern.CASE_INSENSITIVE); // 预编译正则表达式
        try {
            // On an exception, the spans set so far remain and the text is still returned.
            replaceExpressions(span, pattern, 0, iconSize);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return span;
    }

    // Sets an image span on the first known expression at or after start, then recurses on the rest
    public static void replaceExpressions(SpannableString chars, Pattern pattern, int start, int iconSize) throws SecurityException,
            NoSuchFieldException, NumberFormatException, IllegalArgumentException, IllegalAccessException {
        // The matcher starts from the beginning on every call, so earlier matches are skipped by
        // offset rather than resumed.
        Matcher matcher = pattern.matcher(chars);

        while (matcher.find()) {
            String key = matcher.group();

            if (matcher.start() < start) {
                continue;
            }

            int resId = getExpressionIcon(key);
            if (resId == 0) {
                continue;
            }

            ImageSpan spannable = createImageSpan(resId, iconSize);

            int startPos = matcher.start();
            // For "hi[色]x[睡]", the first call spans 2 to 5 and recurses from 5. That call skips
            // [色], spans 6 to 9, and stops because 9 equals the length.
            int endPos = key.length() + startPos;
            chars.setSpan(spannable, matcher.start(), endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (endPos < chars.length()) {
                replaceExpressions(chars, pattern, endPos, iconSize);
            }
            // The loop ends here because the recursive call has already handled the rest of the
            // text.
            break;
        }
    }

    public static ImageSpan createImageSpan(int resId, int iconSize) {
        ImageSpan span = null;
        // A zero resource yields null, and a zero size falls back to 30 dp.
        if (resId == 0) {
            return span;
        }

        //获取表情图标
        Drawable drawable = UApplication.getInstance().getResources().getDrawable(resId);
        if (iconSize == 0) {
            iconSize = CommonUtils.dpToPx(UApplication.getInstance(), 30);
        }

        // The bounds are a square of iconSize pixels, and the span is aligned to the bottom of the
        // line.
        drawable.setBounds(0, 0, iconSize, iconSize);
        span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        return span;
    }

    public static boolean containsExpression(CharSequence s) {
        Pattern pattern = Pattern.compile(expressionPattern, Pattern.CASE_INSENSITIVE); // 预编译正则表达式
        // Returns true for any pattern match, even a name not in the list, such as "[ab]".
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        Matcher matcher = pattern.matcher(s);
        return matcher.find();
    }


    public final static int[] emptyIcons = new int[]{};
}
