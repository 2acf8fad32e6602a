/*
 * Indents the first lineCount lines of a paragraph by a fixed pixel margin and leaves later lines
 * flush; with a count of zero every line is indented.
 */
package com.raltetra.bible;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class HangingIndentSpan implements LeadingMarginSpan.LeadingMarginSpan2
{
    private int indent = 0;
    private int lineCount = 0;

    public HangingIndentSpan(int lines, int margin)
    {
        indent = margin;
        lineCount = lines;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lineCount;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // With a zero count the framework never reports a line as first, so this check makes the
        // margin cover every line instead of none.
        if(first || lineCount == 0)
        {
            return indent;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout){
    }

}
