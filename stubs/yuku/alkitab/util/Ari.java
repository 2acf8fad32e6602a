// Stand-in for the Alkitab model/util classes (yuku.alkitab.*, app sources, not a published
// artifact): only the members this code calls. See README "Stand-ins".
package yuku.alkitab.util;

/** A verse reference packed in one int: (book << 16) | (chapter << 8) | verse. */
public class Ari {
    public static int encode(int book, int chapter, int verse) {
        return (book << 16) | (chapter << 8) | verse;
    }

    public static int toBook(int ari) {
        return (ari >> 16) & 0xff;
    }

    public static int toChapter(int ari) {
        return (ari >> 8) & 0xff;
    }

    public static int toVerse(int ari) {
        return ari & 0xff;
    }

    /** The ari with its verse part cleared. */
    public static int toBookChapter(int ari) {
        return ari & 0xffff00;
    }
}
