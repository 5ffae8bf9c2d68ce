/*
 * Text helper that returns a SpannableString with foreground-colour spans laid over keyword
 * matches.
 */
package com.brisatix.voicepacket.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Colours every occurrence of keyword inside text. An empty or absent keyword leaves the text
     * plain.
     */
    public static SpannableString changeTextColor(int color, String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannableString;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches never overlap: in "aaa" the
            // keyword "aa" is coloured only at 0–2, while "abab" with "ab" gets 0–2 and 2–4.
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannableString;
    }
}
