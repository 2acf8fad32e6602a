package com.raltetra.bible.yes1;

import com.raltetra.bible.model.BibleDataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import binary.io.BinaryReader;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.SingleChapterVerses;
import yuku.alkitab.util.Ari;

/**
 * Reads a module in the YES1 format of the Alkitab Bible app; numbers are big-endian. The file
 * starts with the 8 bytes of HEADER, followed by sections, each a 12-byte ASCII name padded with
 * '_', its byte size (int) and its content, until a name of twelve '_'. Keys and string values
 * are short strings (a one-byte count of UTF-16 chars, then the chars), "keterangan" a long one
 * (an int count).
 * <ul>
 * <li>"infoEdisi___": pairs of key and value until the key "end": "judul" (the long name),
 * "shortName", "nama" (the short name when there is no "shortName") and "locale" hold a short
 * string, "keterangan" the description, "versi", "nkitab", "perikopAda" and "encoding" (1
 * Latin-1, the default; 2 UTF-8) an int.</li>
 * <li>"infoKitab___": for each book such pairs until "end" (only "end" for a book the module
 * lacks): "nama" (shortName) and "judul" (e) a short string; "npasal" (the chapter count c),
 * "offset" (the start of the book's text in "teks________", textOffset), "versi", "pos",
 * "ayatLoncat", "pdbBookNumber" and "encoding" an int; "nayat" one byte per chapter;
 * "pasal_offset" chapter count + 1 ints, the chapters' offsets from the book's start
 * (chapterOffsets; the last one ends the book).</li>
 * <li>"teks________": the verses in the module's encoding, each ended by '\n'.</li>
 * </ul>
 * Other sections (pericopes) are skipped; any other key is an error, as its size is unknown.
 * The book number of an ARI is the book's position among the module's books, as ChapterNavigator
 * counts them (less 39 for a module of the New Testament only).
 */
public class Yes1Reader extends BibleDataSource {
    public static final byte[] HEADER = {(byte) 0x98, 0x58, 0x0d, 0x0a, 0x00, 0x5d, (byte) 0xe0, 0x01};

    private final File module;
    /** Open while reading; release closes it and the next read opens it again. */
    private RandomAccessFile file;
    /**
     * The section code reads through both in and file and takes bounds from file.getFilePointer().
     * Reads through in must therefore move file's pointer and read no further ahead.
     */
    private final BinaryReader in;
    private String longName;
    private String shortName;
    private String name;
    public String locale;
    public String description;
    private Charset charset = StandardCharsets.ISO_8859_1;
    private final List<Book> books = new ArrayList<>();
    /**
     * -1 until a text section is found; the constructor fails if it stays so.
     */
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
            // The file would stay open if the constructor threw without closing it.
            file.close();
            throw e;
        }
    }

    private void readSections() throws IOException {
        byte[] bytes = new byte[12];
        while (true) {
            // A file that ends before the closing name of twelve '_' fails here with an
            // EOFException.
            file.readFully(bytes);
            String section = new String(bytes, StandardCharsets.US_ASCII);
            if ("____________".equals(section)) break;
            int size = in.readInt();
            long start = file.getFilePointer();
            if ("infoEdisi___".equals(section)) {
                readVersionInfo();
            } else if ("infoKitab___".equals(section)) {
                // Books are read until the section's bytes run out; there is no book count.
                while (file.getFilePointer() < start + size) {
                    Yes1Book book = readBook();
                    // Books the module lacks are left out, so later books move up one place in the
                    // list and in their ARI book numbers.
                    if (book != null) books.add(book);
                }
            } else if ("teks________".equals(section)) {
                textStart = start;
            }
            // Seeking to the declared end keeps the next section name aligned. This holds for
            // skipped sections, for the text section (only its start is kept) and for a parser
            // that read less than the size.
            file.seek(start + size);
        }
        if (textStart < 0) throw new IOException("YES1 module without text");
    }

    private void readVersionInfo() throws IOException {
        while (true) {
            String key = in.readShortString();
            switch (key) {
                case "end": return;
                case "judul": longName = in.readShortString(); break;
                case "shortName": shortName = in.readShortString(); break;
                case "nama": name = in.readShortString(); break;
                case "locale": locale = in.readShortString(); break;
                case "keterangan": description = in.readLongString(); break;
                case "encoding":
                    // Any value other than 2 means Latin-1. This one charset decodes every book;
                    // the per-book "encoding" is read and dropped.
                    charset = in.readInt() == 2 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
                    break;
                case "versi": case "nkitab": case "perikopAda": in.readInt(); break;
                // A value of unknown size cannot be skipped, so reading stops.
                default: throw new IOException("Unknown infoEdisi key " + key);
            }
        }
    }

    /** The next book's pairs, or null for a book the module lacks. */
    private Yes1Book readBook() throws IOException {
        Yes1Book book = new Yes1Book();
        // keys tells a book given only as "end" from a book whose pairs are incomplete.
        for (int keys = 0; ; keys++) {
            String key = in.readShortString();
            switch (key) {
                case "end":
                    if (keys == 0) return null;
                    // "npasal" must come before "nayat" and "pasal_offset", since both read as
                    // many entries as it gives. A "pasal_offset" read with another count fails
                    // this length check.
                    if (book.chapterOffsets == null || book.chapterOffsets.length != book.c + 1) {
                        throw new IOException("YES1 book without chapter offsets: " + book.shortName);
                    }
                    return book;
                case "nama": book.shortName = in.readShortString(); break;
                case "judul": book.e = in.readShortString(); break;
                case "npasal": book.c = in.readInt(); break;
                case "offset": book.textOffset = in.readInt(); break;
                case "nayat": for (int i = 0; i < book.c; i++) in.readUint8(); break;
                case "pasal_offset":
                    book.chapterOffsets = new int[book.c + 1];
                    for (int i = 0; i <= book.c; i++) book.chapterOffsets[i] = in.readInt();
                    break;
                case "versi": case "pos": case "ayatLoncat": case "pdbBookNumber": case "encoding":
                    in.readInt();
                    break;
                default: throw new IOException("Unknown infoKitab key " + key);
            }
        }
    }

    /**
     * The verses of a chapter (from 1), or null when the book has no such chapter.
     */
    public synchronized String[] loadVerses(Yes1Book book, int chapter) throws IOException {
        // Chapters below 1, above the chapter count, or in a missing book give null and not an
        // exception.
        if (book == null || chapter < 1 || chapter > book.c) return null;
        // With offsets {0, 120, 300}, chapter 2 is bytes 120 to 300 of the book, 180 bytes.
        int from = book.chapterOffsets[chapter - 1];
        byte[] bytes = new byte[book.chapterOffsets[chapter] - from];
        // Reopens after release().
        if (file == null) file = new RandomAccessFile(module, "r");
        // Synchronized because this seek and the read below share one file pointer. An interleaved
        // call would read from the wrong place.
        file.seek(textStart + book.textOffset + from);
        file.readFully(bytes);
        // The whole chapter is decoded at once, so a UTF-8 character is never split between
        // verses.
        String text = new String(bytes, charset);
        if (text.endsWith("\n")) text = text.substring(0, text.length() - 1);
        // Only the final '\n' is dropped, and -1 keeps empty verses. "a\nb\n\n" gives "a", "b" and
        // "".
        return text.split("\n", -1);
    }

    @Override
    public String longName() {
        return longName;
    }

    @Override
    public String shortName() {
        // Falls back to "nama"; null if the module has neither key.
        return shortName != null ? shortName : name;
    }

    /** The first book: its chapter count tells an Old Testament (50, Genesis) from a New one. */
    @Override
    public Book info() {
        return books.isEmpty() ? null : books.get(0);
    }

    @Override
    public List<Book> books() {
        return books;
    }

    @Override
    public SingleChapterVerses loadChapter(Book book, int chapter) {
        try {
            // An IOException and a missing chapter both end in null.
            String[] verses = book instanceof Yes1Book ? loadVerses((Yes1Book) book, chapter) : null;
            return verses == null ? null : new SingleChapterVerses(verses);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getVerseText(int ari) {
        int index = Ari.toBook(ari);
        // The ARI's book number indexes the list of books present, from 0. Numbers outside it give
        // null.
        return index < 0 || index >= books.size() ? null : loadVerseText(books.get(index), Ari.toChapter(ari), Ari.toVerse(ari));
    }

    @Override
    public String loadVerseText(Book book, int chapter, int verse) {
        try {
            String[] verses = book instanceof Yes1Book ? loadVerses((Yes1Book) book, chapter) : null;
            // Verses count from 1. One verse still reads its whole chapter.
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
            // A failed close is ignored; the file is dropped either way and the next read opens it
            // anew.
            if (file != null) file.close();
        } catch (IOException ignored) {
        }
        file = null;
    }
}
