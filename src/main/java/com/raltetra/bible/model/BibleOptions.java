package com.raltetra.bible.model;

import com.raltetra.bible.util.ReadingPlanDatabase;

/**
 * A Bible version the app offers for download: one preset of the catalogue (VersionConfig), read
 * with Gson from the fetched list.
 */
public class BibleOptions extends LanguageInfo {
    public String presetName;
    public String shortName;
    /** Address of the module (.yes.gz). */
    public String url;
    public String country;
    public String bibleId;

    /** The installed module of a preset is found by the preset name. */
    public String getLanguageCode() {
        return presetName;
    }

    @Override
    public boolean isReady() {
        return url != null;
    }

    @Override
    public boolean isLoaded() {
        return ReadingPlanDatabase.getStore().findBibleData(presetName) != null;
    }
}
