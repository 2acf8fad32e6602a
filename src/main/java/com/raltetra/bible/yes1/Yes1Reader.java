package com.raltetra.bible.yes1;

import com.raltetra.bible.model.BibleDataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import binary.io.BinaryReader;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.e_2;
import yuku.alkitab.util.Ari;

/**
 * Reads a YES1 Bible module. The file starts with the 8 bytes of HEADER, followed by sections, each
 * a name (readStringV1), its byte size (readInt) and its content, until a section named "end":
 * <ul>
 * <li>"versionInfo": pairs of key (readStringV1) and value until the key "end"; "longName",
 * "shortName", "locale" and "description" hold a readStringV2, "bookCount" a readInt.</li>
 * <li>"booksInfo": for each book its chapter count (Book.c), name (shortName, readStringV2),
 * abbreviation (e, readStringV2), the offset of its text in the "text" section (firstIndex), then
 * chapter count + 1 offsets of its chapters from that point (verseOffsets; the last one ends the
 * book).</li>
 * <li>"text": the verses in UTF-8, each ended by '\n'.</li>
 * </ul>
 * The book number of an ARI is the book's position in the module, as ChapterNavigator counts
 * them (less 39 for a module of the New Testament only).
 */
public class Yes1Reader extends BibleDataSource {
    public static final byte[] HEADER = {(byte) 0x98, 'Y', 'E', 'S', '1', '\r', '\n', 0x1a};

    private final File module;
    /** Open while reading; release closes it and the next read opens it again. */
    private RandomAccessFile file;
    private final BinaryReader in;
    private String longName;
    private String shortName;
    public String locale;
    public String description;
    private Yes1Book[] books = new Yes1Book[0];
    private long textStart = -1;

    public Yes1Reader(File module) throws IOException {
        this.module = module;
        file = new RandomAccessFile(module, "r");
        in = new BinaryReader(new RandomAccessFileInputStream(file));
        try {
            byte[] header = new byte[HEADER.length];
            file.readFully(header);
            if (!Arrays.equals(header, HEADER)) throw new IOException("Not a YES1 module: " + module);
            readSections();
        } catch (IOException | RuntimeException e) {
            file.close();
            throw e;
        }
    }

    private void readSections() throws IOException {
        while (true) {
            String name = in.readStringV1();
            if ("end".equals(name)) break;
            int size = in.readInt();
            long start = file.getFilePointer();
            if ("versionInfo".equals(name)) {
                readVersionInfo();
            } else if ("booksInfo".equals(name)) {
                for (Yes1Book book : books) readBook(book);
            } else if ("text".equals(name)) {
                textStart = start;
            }
            file.seek(start + size);
        }
        if (textStart < 0) throw new IOException("YES1 module without text");
    }

    private void readVersionInfo() throws IOException {
        while (true) {
            String key = in.readStringV1();
            switch (key) {
                case "end": return;
                case "longName": longName = in.readStringV2(); break;
                case "shortName": shortName = in.readStringV2(); break;
                case "locale": locale = in.readStringV2(); break;
                case "description": description = in.readStringV2(); break;
                case "bookCount":
                    books = new Yes1Book[in.readInt()];
                    for (int i = 0; i < books.length; i++) books[i] = new Yes1Book();
                    break;
                default: throw new IOException("Unknown versionInfo key " + key);
            }
        }
    }

    private void readBook(Yes1Book book) throws IOException {
        book.c = in.readInt();
        book.shortName = in.readStringV2();
        book.e = in.readStringV2();
        book.firstIndex = in.readInt();
        book.verseOffsets = new int[book.c + 1];
        for (int i = 0; i <= book.c; i++) book.verseOffsets[i] = in.readInt();
    }

    /**
     * The verses of a chapter (from 1), or null when the book has no such chapter.
     */
    public synchronized String[] loadVerses(Yes1Book book, int chapter) throws IOException {
        if (book == null || chapter < 1 || chapter > book.c) return null;
        int from = book.verseOffsets[chapter - 1];
        byte[] bytes = new byte[book.verseOffsets[chapter] - from];
        if (file == null) file = new RandomAccessFile(module, "r");
        file.seek(textStart + book.firstIndex + from);
        file.readFully(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.endsWith("\n")) text = text.substring(0, text.length() - 1);
        return text.split("\n", -1);
    }

    @Override
    public String longName() {
        return longName;
    }

    @Override
    public String shortName() {
        return shortName;
    }

    /** The first book: its chapter count tells an Old Testament (50, Genesis) from a New one. */
    @Override
    public Book info() {
        return books.length == 0 ? null : books[0];
    }

    @Override
    public List<Book> books() {
        return Arrays.<Book>asList(books);
    }

    @Override
    public e_2 loadChapter(Book book, int chapter) {
        try {
            String[] verses = book instanceof Yes1Book ? loadVerses((Yes1Book) book, chapter) : null;
            return verses == null ? null : new e_2(verses);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getVerseText(int ari) {
        int index = Ari.toBook(ari);
        return index < 0 || index >= books.length ? null : loadVerseText(books[index], Ari.toChapter(ari), Ari.toVerse(ari));
    }

    @Override
    public String loadVerseText(Book book, int chapter, int verse) {
        try {
            String[] verses = book instanceof Yes1Book ? loadVerses((Yes1Book) book, chapter) : null;
            return verses == null || verse < 1 || verse > verses.length ? null : verses[verse - 1];
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Footnote getFootnote(int ari) {
        return null;
    }

    @Override
    public synchronized void release() {
        try {
            if (file != null) file.close();
        } catch (IOException ignored) {
        }
        file = null;
    }
}
