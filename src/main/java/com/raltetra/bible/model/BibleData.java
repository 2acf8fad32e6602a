package com.raltetra.bible.model;

/**
 * An installed Bible module (a YES file) as the app records it (ReadingPlanDatabase's versions
 * table).
 */
public class BibleData {
    public long id;
    public String name;
    public String shortName;
    /** Path of the module file. */
    public String filename;
    /** The catalogue preset it was downloaded from; null for an imported file. */
    public String presetName;
    /** The preset's version when it was installed. */
    public int version;
    public boolean isActive;
}
