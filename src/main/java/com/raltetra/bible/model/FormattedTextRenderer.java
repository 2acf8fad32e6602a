package com.raltetra.bible.model;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import com.raltetra.bible.App;
import com.raltetra.bible.NoteClickSpan;
import com.raltetra.bible.Verse;

/**
 * Turns verse text with formatting codes into styled text. A link "@<target@>text@/" becomes a
 * clickable span (target "x…" a cross reference, "f…" a footnote), a Strong's number "@[H123@]" a
 * small raised link, "@8" a line break, the red-letter words between "@6" and "@5" red while the red-letter
 * switch is on; the other one-character codes ("@0" to "@9", "@^", "@@")
 * are dropped. The footnotes of a verse read from a chapter file ("index,text;…" after "†") follow
 * the text as raised links.
 */
public class FormattedTextRenderer {

    /**
     * @param text     the verse text
     * @param isVerse  true for the text of a verse (its footnote links follow it)
     * @param builder  the builder to write into, cleared by the caller; null for a new one
     * @param ari      the verse's ARI, carried by its links
     * @param words    words to set in bold, or null
     * @param listener told of clicks on the links
     * @param verse    the verse, or null
     * @param position the verse's row, carried by its links
     */
    public static SpannableStringBuilder render(String text, boolean isVerse, SpannableStringBuilder builder, int ari,
                                                String[] words, NoteClickSpan.SpanClickListener listener, Verse verse, int position) {
        SpannableStringBuilder sb = builder != null ? builder : new SpannableStringBuilder();
        if (text == null) text = "";
        int color = App.getSkin().getAccentColor();
        int i = 0;
        int n = text.length();
        // where the red-letter words ("@6" to "@5") began, or -1
        int redStart = -1;
        while (i < n) {
            char c = text.charAt(i);
            if (c != '@' || i + 1 >= n) {
                sb.append(c);
                i++;
                continue;
            }
            char code = text.charAt(i + 1);
            if (code == '<') {
                int targetEnd = text.indexOf("@>", i + 2);
                int linkEnd = targetEnd < 0 ? -1 : text.indexOf("@/", targetEnd + 2);
                if (linkEnd < 0) {
                    i += 2;
                    continue;
                }
                String target = text.substring(i + 2, targetEnd);
                String shown = text.substring(targetEnd + 2, linkEnd);
                appendLink(sb, target, shown, color, listener, ari, position);
                i = linkEnd + 2;
            } else if (code == '[') {
                int end = text.indexOf("@]", i + 2);
                if (end < 0) {
                    i += 2;
                    continue;
                }
                String number = text.substring(i + 2, end);
                int start = sb.length();
                sb.append(number);
                sb.setSpan(new NoteClickSpan(number, color, listener, position, NoteClickSpan.SpanType.TYPE_NOTE_STRONG, ari, -1),
                        start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                raise(sb, start);
                i = end + 2;
            } else if (code == '8') {
                sb.append('\n');
                i += 2;
            } else if (code == '6') {
                redStart = sb.length();
                i += 2;
            } else if (code == '5') {
                if (redStart >= 0 && App.getRedLetterOn()) {
                    sb.setSpan(new ForegroundColorSpan(App.getSkin().getRedLetterColor_2()), redStart, sb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                redStart = -1;
                i += 2;
            } else if (code == '/' || code == '^' || code == '@' || (code >= '0' && code <= '9')) {
                i += 2;
            } else {
                sb.append(c);
                i++;
            }
        }
        if (isVerse && verse != null && verse.getFootnote() != null) {
            for (String note : verse.getFootnote().split(";")) {
                int comma = note.indexOf(',');
                if (comma <= 0) continue;
                appendLink(sb, "f" + note.substring(0, comma).trim(), "", color, listener, ari, position);
            }
        }
        if (words != null) {
            String lower = sb.toString().toLowerCase();
            for (String word : words) {
                if (word == null || word.isEmpty()) continue;
                String w = word.toLowerCase();
                for (int at = lower.indexOf(w); at >= 0; at = lower.indexOf(w, at + w.length())) {
                    sb.setSpan(new StyleSpan(Typeface.BOLD), at, at + w.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sb;
    }

    /**
     * A cross reference ("x…") or footnote ("f…") link; one with no text of its own shows as a raised
     * mark (the footnote's number, or "‡").
     */
    private static void appendLink(SpannableStringBuilder sb, String target, String shown, int color,
                                   NoteClickSpan.SpanClickListener listener, int ari, int position) {
        NoteClickSpan.SpanType type = NoteClickSpan.SpanType.TYPE_REFERENCE;
        int index = -1;
        if (target.length() > 0 && (target.charAt(0) == 'x' || target.charAt(0) == 'f')) {
            type = target.charAt(0) == 'x' ? NoteClickSpan.SpanType.TYPE_XREF : NoteClickSpan.SpanType.TYPE_FOOT_NOTE;
            try {
                index = Integer.parseInt(target.substring(1));
            } catch (NumberFormatException e) {
                index = -1;
            }
        }
        boolean mark = shown.isEmpty();
        if (mark) shown = type == NoteClickSpan.SpanType.TYPE_FOOT_NOTE ? String.valueOf(index) : "\u2021";
        int start = sb.length();
        sb.append(shown);
        sb.setSpan(new NoteClickSpan(target, color, listener, position, type, ari, index), start, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mark) raise(sb, start);
    }

    private static void raise(SpannableStringBuilder sb, int start) {
        sb.setSpan(new SuperscriptSpan(), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new RelativeSizeSpan(0.7f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
