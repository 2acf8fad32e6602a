package com.raltetra.bible.model;

import com.raltetra.bible.yes1.Yes1Reader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import yuku.alkitab.model.Book;
import yuku.alkitab.model.SingleChapterVerses;

/**
 * A Bible module (a YES file) opened for reading: its names, its books and its text. Verses are
 * named by ARI.
 */
public abstract class BibleDataSource {

    /** A footnote of a module, with its text. */
    public static class Footnote {
        public String text;
    }

    public abstract String longName();

    /** The short name, or null when the module has none. */
    public abstract String shortName();

    /** Facts of the module; c tells which books it holds (50 for the Old Testament only). */
    public abstract Book info();

    /** The books, in module order. */
    public abstract List<Book> books();

    public List<Book> getBooks() {
        return books();
    }

    public List<Book> getBookInfos() {
        return books();
    }

    public Book getFirstBook() {
        List<Book> books = books();
        return books.isEmpty() ? null : books.get(0);
    }

    public abstract SingleChapterVerses loadChapter(Book book, int chapter);

    /** The text of one verse, or null past the end of its chapter. */
    public abstract String getVerseText(int ari);

    public String loadVerseText(Book book, int chapter, int verse) {
        return book == null ? null : getVerseText(yuku.alkitab.util.Ari.encode(books().indexOf(book), chapter, verse));
    }

    public abstract Footnote getFootnote(int ari);

    /** Closes the module file. */
    public abstract void release();

    /**
     * The module of an installed Bible, or null when it cannot be read.
     */
    public static BibleDataSource open(BibleData data) {
        try {
            return new Yes1Reader(new File(data.filename));
        } catch (IOException e) {
            return null;
        }
    }
}
