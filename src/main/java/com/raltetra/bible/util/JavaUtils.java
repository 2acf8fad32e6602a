package com.raltetra.bible.util;

import com.raltetra.bible.model.BibleData;
import com.raltetra.bible.model.BibleDataSource;

import java.util.regex.Pattern;

/**
 * Text helpers for the formatting codes of verse text (links "@<…@>…@/", Strong's "@[…@]", and the
 * one-character codes "@0" to "@9", "@^" and "@@"), and the opening of Bible modules.
 */
public class JavaUtils {
    /**
     * Lazy, so each link head ends at its nearest "@>" and the link text after it is kept.
     */
    private static final Pattern LINK_OPEN = Pattern.compile("@<.*?@>");
    private static final Pattern STRONGS = Pattern.compile("@\\[.*?@\\]");
    /**
     * Also takes "@/", the end of a link.
     */
    private static final Pattern CODE = Pattern.compile("@[0-9^@/]");

    /**
     * The text without formatting codes. Unless force is set, only text that starts with "@@"
     * (the mark of formatted text) is changed. The last two arguments are not used.
     */
    public static String removeSpecialCharacters(String text, boolean force, String unused1, String unused2) {
        // Null gives "", never null.
        if (text == null) return "";
        // Plain text comes back unchanged.
        if (!force && !text.startsWith("@@")) return text;
        // "@@In the @<x@>beginning@/" becomes "In the beginning".
        String s = LINK_OPEN.matcher(text).replaceAll("");
        s = STRONGS.matcher(s).replaceAll("");
        return CODE.matcher(s).replaceAll("");
    }

    public static String removeSpecialCharacters(String text) {
        return removeSpecialCharacters(text, true, null, null);
    }

    /**
     * The module of an installed Bible, opened for reading; null when none can be read.
     */
    public static BibleDataSource openYesBible(BibleData data) {
        return BibleDataSource.open(data);
    }
}
