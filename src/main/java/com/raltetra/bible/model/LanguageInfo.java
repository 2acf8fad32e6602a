package com.raltetra.bible.model;

/**
 * Public metadata fields; subclasses report whether the content is ready and loaded.
 */
public abstract class LanguageInfo {
    public int version;
    public String language;
    public String title;
    public String copyright;
    public String fileName;
    public abstract boolean isReady();
    public abstract boolean isLoaded();
}
