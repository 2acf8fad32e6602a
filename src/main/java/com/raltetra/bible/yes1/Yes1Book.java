package com.raltetra.bible.yes1;

import yuku.alkitab.model.Book;

/**
 * Book with per-verse offsets. firstIndex is -1 until it is set.
 */
public class Yes1Book extends Book {
	public int[] verseOffsets;
    public int firstIndex = -1;
}
