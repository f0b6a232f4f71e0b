/*
 * Wraps a string in a new SpannableString and applies colour, bold and absolute-size spans over
 * one or two ranges. Ranges run from start inclusive to end exclusive. SPAN_EXCLUSIVE_EXCLUSIVE
 * keeps text inserted later at either edge unstyled. setSpan throws IndexOutOfBoundsException when
 * a range falls outside the string or end is before start.
 */
package com.welvevio.utils;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class TextViewStyleUtils {

    public static SpannableString updateTextColor(String resources, @ColorInt int colorId, int start, int end) {
        SpannableString sp = new SpannableString(resources);
        ForegroundColorSpan span = new ForegroundColorSpan(colorId);
        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static SpannableString updateTextStyle(String resources, @ColorInt int colorId, int start, int end) {
        SpannableString sp = new SpannableString(resources);
        ForegroundColorSpan span = new ForegroundColorSpan(colorId);
        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static SpannableString updateTextStyle(String resources, @ColorInt int colorId,int fontSize, int start, int end) {
        SpannableString sp = new SpannableString(resources);
        ForegroundColorSpan span = new ForegroundColorSpan(colorId);
        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan(int) takes pixels, not sp, so callers must convert scaled sizes first.
        sp.setSpan(new AbsoluteSizeSpan(fontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static Spannable updateTextSize(String source, int fontSize, int start, int end) {
        Spannable span = new SpannableString(source);
        span.setSpan(new AbsoluteSizeSpan(fontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    public static Spannable updateTextSize(String source, int fontSize,int colorValue, int start, int end) {
        Spannable span = new SpannableString(source);
        // A fontSize of -1 or any value not above zero skips the size span, so passing -1 changes
        // only the colour.
        if (fontSize != -1 && fontSize > 0){
            span.setSpan(new AbsoluteSizeSpan(fontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(new ForegroundColorSpan(colorValue), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Applies the same size and colour to two separate ranges; for "12 of 30", ranges [0,2) and
     * [6,8) style both numbers.
     */
    public static Spannable updateTextSize(String source, int fontSize,int colorValue, int start, int end, int start_2, int end_2) {
        Spannable span = new SpannableString(source);
        if (fontSize != -1 && fontSize > 0){
            span.setSpan(new AbsoluteSizeSpan(fontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(fontSize), start_2, end_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(new ForegroundColorSpan(colorValue), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(colorValue), start_2, end_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }
}
