package com.raltetra.bible.model;

/**
 * An installed Bible module (a YES file) as the app records it.
 */
public class BibleData {
    public String name;
    public String presetName;
    public boolean isActive;
}
