/*
 * Groups the verses of one book under a title for the expandable list; two groups count as equal,
 * and hash alike, whenever they carry the same book number, whatever their titles or items.
 */
package com.raltetra.bible.expand;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class BookGroup extends ExpandableGroup<VerseInfo> {



    private int bookNumber;

    public BookGroup(String title, List<VerseInfo> items, int bookNumber) {
        super(title, items);
        this.bookNumber = bookNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BookGroup)) {
            return false;
        }

        BookGroup other = (BookGroup) obj;
        return getBookNumber() == other.getBookNumber();
    }

    @Override
    public int hashCode() {
        return getBookNumber();
    }

    public int getBookNumber() {
        return bookNumber;
    }

}
