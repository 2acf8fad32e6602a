package com.raltetra.bible.model;

/**
 * A Bible version the app offers for download.
 */
public class BibleOptions {
    public String presetName;
}
