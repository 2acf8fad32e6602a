package com.raltetra.bible.util;

/**
 * Gives the font shown at a position of a font list.
 */
interface FontSource {
    /**
     * position counts from 0, as in the list being shown.
     */
    FontStylePanel.FontItem getItem(int position);
}
