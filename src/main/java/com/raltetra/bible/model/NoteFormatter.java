package com.raltetra.bible.model;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.graphics.Typeface;

import com.raltetra.bible.NoteClickSpan;
import com.raltetra.bible.Verse;

/**
 * The text of a footnote as the footnote panel shows it.
 */
public class NoteFormatter {

    /** The footnote's number, in bold when bold is set. */
    public static void appendFootnoteNumber(SpannableStringBuilder builder, int index, boolean bold) {
        int start = builder.length();
        builder.append(String.valueOf(index));
        if (bold) builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The footnote's text, with its formatting codes rendered. */
    public static SpannableStringBuilder formatFootnote(String footnote, boolean isVerse, SpannableStringBuilder builder, int ari,
                                                        String[] words, NoteClickSpan.SpanClickListener listener, Verse verse, int position) {
        return FormattedTextRenderer.render(footnote, isVerse, builder, ari, words, listener, verse, position);
    }
}
