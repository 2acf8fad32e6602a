// Stand-in for the Alkitab model/util classes (yuku.alkitab.*, app sources, not a published
// artifact): only the members this code calls. See README "Stand-ins".
package yuku.alkitab.model;

/** A chapter loaded from a YES module: a() verses, a(i) the text of verse i + 1. */
public class e_2 {
    private final String[] verses;

    public e_2(String[] verses) {
        this.verses = verses;
    }

    public int a() {
        return verses.length;
    }

    public String a(int index) {
        return verses[index];
    }
}
