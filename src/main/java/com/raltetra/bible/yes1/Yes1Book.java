package com.raltetra.bible.yes1;

import yuku.alkitab.model.Book;

/**
 * Book with per-chapter offsets. textOffset is -1 until it is set.
 */
public class Yes1Book extends Book {
	public int[] chapterOffsets;
    public int textOffset = -1;
}
