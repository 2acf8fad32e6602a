/*
 * Holds one verse reference as a Parcelable row item: setVerseId unpacks book, chapter and verse
 * from the packed id, the caller fills bookName, and getLabel builds a "book chapter:verse" text
 * once and caches it. Parcelling writes and reads the seven public fields in one fixed order; the
 * cached label is not parcelled and is rebuilt on first use after unparcelling.
 */
package com.raltetra.bible.expand;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetra.bible.App;
import com.raltetra.bible.BibleUtilsKt;

import yuku.alkitab.util.Ari;

public class VerseInfo implements Parcelable {
    public int verseId = -1;
    public int bookId = 0;
    public int partIndex = 0;
    public int bookIndex = 0;
    public int chapter = 1;
    public String verse = "1";
    public String bookName = "";
    private String label = null;

    /**
     * Derives book, chapter and verse from the packed verse id through Ari. bookName is not
     * set here, so the label uses whatever bookName already holds.
     */
    public void setVerseId(int verseId) {
        this.verseId = verseId;
        bookId = Ari.toBook(verseId);
        bookIndex = BibleUtilsKt.toTestamentBookIndex(bookId, null);
        partIndex = BibleUtilsKt.getTestament(bookId, App.getInstance().getDefaultPosition().getBible());
        chapter = Ari.toChapter(verseId);
        verse = "" + Ari.toVerse(verseId);
    }

    /**
     * The label is built from the fields on the first call and then reused, so later changes to
     * bookName, chapter or verse show only after buildLabel runs again.
     */
    public String getLabel() {
        if (label == null)
            buildLabel();
        return label;
    }

    public static final Creator<VerseInfo> CREATOR = new VerseInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(verseId);
        dest.writeInt(bookId);
        dest.writeInt(partIndex);
        dest.writeInt(bookIndex);
        dest.writeInt(chapter);
        dest.writeString(verse);
        dest.writeString(bookName);
    }

    public void buildLabel() {
        // For bookName "John", chapter 3 and verse "16" this gives "John 3:16".
        label = bookName + " " + chapter + ":" + verse;
    }

    /**
     * Must read in exactly the order writeToParcel writes: five ints, then verse and bookName as
     * strings.
     */
    protected VerseInfo(Parcel in) {
        verseId = in.readInt();
        bookId = in.readInt();
        partIndex = in.readInt();
        bookIndex = in.readInt();
        chapter = in.readInt();
        verse = in.readString();
        bookName = in.readString();
    }

    public VerseInfo() { }

}
