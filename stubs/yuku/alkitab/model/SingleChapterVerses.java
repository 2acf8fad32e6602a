// Stand-in for the Alkitab model/util classes (yuku.alkitab.*, app sources, not a published
// artifact): only the members this code calls. See README "Stand-ins".
package yuku.alkitab.model;

/** A chapter loaded from a YES module: getVerseCount() verses, getVerse(i) the text of verse i + 1. */
public class SingleChapterVerses {
    private final String[] verses;

    public SingleChapterVerses(String[] verses) {
        this.verses = verses;
    }

    public int getVerseCount() {
        return verses.length;
    }

    public String getVerse(int index) {
        return verses[index];
    }
}
