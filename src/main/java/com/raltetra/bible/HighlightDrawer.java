/*
 * Paints a rounded highlight behind a character range of a TextView, one layout line per draw
 * call. The caller sets the whole range with setRange, then calls draw for each line with that
 * line's own offsets and bounds. Per-line bounds are cached by line number and recomputed only
 * when the line's offsets, its geometry, or the first and last lines the range covers have
 * changed. The paint's colour is swapped for the highlight colour while drawing and then restored.
 */
package com.raltetra.bible;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import com.raltetra.bible.util.ColorUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HighlightDrawer {
    private WeakReference<TextView> textViewRef;
    /**
     * Offsets of the whole highlighted range; draw takes per-line offsets with the same names, so
     * it reads these through this.
     */
    public int startOffset, endOffset;
    private ArrayList<Rect> rects = new ArrayList<>();
    /**
     * Cached bounds keyed by layout line number; entries are only ever added, never removed.
     */
    private SparseArray<HighlightRange> lineCache = new SparseArray<>();
    private int startLine, endLine;
    private boolean rectsReady = false;
    private int highlightColor;
    private float cornerRadius;
    private int padding;
    private final int verticalPadding;

    public HighlightDrawer(int highlightColor) {
        this.highlightColor = highlightColor;
        // These starting values are replaced on every draw call, where they are derived from the
        // text size.
        cornerRadius = ColorUtil.dpToPx(App.Companion.getInstance().getResources(), 8f);
        padding = (int) ColorUtil.dpToPx(App.Companion.getInstance().getResources(), 1f);
        verticalPadding = padding * 2;
    }

    public void setTextView(TextView view){
        textViewRef = new WeakReference<>(view);
    }

    public void setRange(int startIndex, int endIndex){
        this.startOffset = startIndex;
        this.endOffset = endIndex;
    }

    public void draw(Canvas canvas, TextView view, int xStart, int xEnd, int top, int bottom, CharSequence lineText, int startOffset, int endOffset, int line, Paint paint)
    {
        int originalColor = paint.getColor();
        paint.setColor(highlightColor);
        // Radius and padding scale with the text size: 24px text gives a radius of 16px and a
        // padding of int(6.4) = 6px.
        cornerRadius = (paint.getTextSize() / 1.5f);
        padding = (int)(cornerRadius / 2.5f );
        Layout layout = view.getLayout();
        HighlightRange range;
        // A new entry starts with line -1, which cannot equal a real line number, so its first
        // match check fails and the bounds are computed.
        if(lineCache.get(line) != null)
        {
            range = lineCache.get(line);
        }
        else
        {
            range = new HighlightRange();
            lineCache.put(line, range);
        }
        // Without a layout nothing is drawn, but the paint colour is still restored below.
        if(layout != null) {
            startLine = layout.getLineForOffset(this.startOffset);
            this.endLine = layout.getLineForOffset(this.endOffset);
            // Recompute the bounds only when this line's geometry or the selection changed
            if(!range.matches(startOffset, endOffset, line, xStart, xEnd, top, bottom, this.startLine, this.endLine)) {
                // The range's first line starts at the range start; any later line starts at its
                // own first character.
                if (line == startLine){
                    range.startX = (int) layout.getPrimaryHorizontal(this.startOffset) + xStart;
                }
                else{
                    range.startX = (int) layout.getPrimaryHorizontal(startOffset) + xStart;
                }
                // The range's last line ends at the range end; any other line ends at the position
                // of its last character, at endOffset - 1.
                if (line == this.endLine) {
                    range.endX = (int) layout.getSecondaryHorizontal(this.endOffset) + xStart;
                } else {
                    range.endX = (int) (layout.getSecondaryHorizontal(endOffset - 1) + xStart);
                }
                // Lines holding two or fewer characters, for example offsets 40..42, span the full
                // line width.
                if(((endOffset - startOffset) <= 2))
                {
                    range.endX = xEnd;
                    range.startX = xStart;
                }
                // A zero-width result would draw nothing, so it is stretched to the line's end.
                if(range.endX == range.startX)
                {
                    range.endX = xEnd;
                }
                range.startOffset = startOffset;
                range.endOffset = endOffset;
                range.lineStartX = xStart;
                range.lineEndX = xEnd;
                range.top = top;
                range.bottom = bottom;
                range.line = line;
                range.startLine = startLine;
                range.endLine = this.endLine;
                Log.d("CustomSpan", range.toString());


            }
            // Padded horizontally by the text-scaled padding and inset 2px at top and bottom.
            drawRoundRect(canvas, range.startX - padding, range.endX + padding, top + 2, bottom - 2, paint);
        }
        paint.setColor(originalColor);
    }
    private void drawRoundRect(Canvas canvas, int startX, int endX, int top, int bottom, Paint paint){
        // The float drawRoundRect overload needs API 21; older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(startX, top, endX, bottom, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(startX, top, endX, bottom, paint);
        }
    }

    /**
     * The bounds of the highlight on one layout line, with the geometry they were computed for.
     */
    static class HighlightRange {
        int startX, endX, startOffset, endOffset, lineStartX, lineEndX, top, bottom, startLine, endLine;
        int line = -1;

        /**
         * True only when every input used to compute the cached bounds is unchanged, so they can
         * be reused.
         */
        boolean matches(int startOffset, int endOffset, int line, int xStart, int xEnd, int top, int bottom, int startLine, int endLine) {
            return this.startOffset == startOffset && this.endOffset == endOffset && this.line == line
                    && lineStartX == xStart && lineEndX == xEnd && this.top == top && this.bottom == bottom
                    && this.startLine == startLine && this.endLine == endLine;
        }

        @Override
        public String toString() {
            return "HighlightRange{line=" + line + ", x=" + startX + ".." + endX + ", offsets=" + startOffset + ".." + endOffset + "}";
        }
    }
}
