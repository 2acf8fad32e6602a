/*
 * Clickable text span that passes its stored text, chapter, type, position and note id to a
 * listener when tapped, and tints its text when given a non-zero colour.
 */
package com.raltetra.bible;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.lang.ref.WeakReference;

public class NoteClickSpan extends ClickableSpan {
    public interface SpanClickListener
    {
        void onSpanClick(String text, int chapter, SpanType type, int position, int noteId);
    }

    public enum SpanType
    {
        TYPE_NOTE_STRONG,
        TYPE_XREF,
        TYPE_FOOT_NOTE,
        TYPE_SHADE,
        TYPE_REFERENCE
    }

    private int textColor = 0;
    private String text = "";
    /**
     * Held weakly so the span does not keep the listener alive; once it is collected, clicks do
     * nothing.
     */
    private final WeakReference<SpanClickListener> listener;
    private final int noteId;
    private SpanType type;

    private int chapter = -1;

    private int position = -1;

    public NoteClickSpan(String text, int noteColor, SpanClickListener listener, int chapter, SpanType type, int position, int noteId)
    {
        textColor = noteColor;
        this.text = text;
        this.listener = new WeakReference<>(listener);
        this.chapter = chapter;
        this.type = type;
        this.position = position;
        this.noteId = noteId;
    }

    @Override
    public void onClick(View textView) {
        if(listener != null && listener.get() != null)
        {
            listener.get().onSpanClick(text, chapter, type, position, noteId);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A colour of 0 leaves the paint unchanged; since super is not called, the default link
        // colour and underline are not applied.
        if(textColor != 0) {
            ds.setColor(textColor);
        }
    }
}
