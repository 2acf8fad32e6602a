/*
 * An image view that draws a white title, 8 dp in size, centred horizontally near its top. It adds
 * 10 dp to any top padding it is given so that the content sits below the title. setTitle stores
 * the string and triggers a redraw.
 */
package com.raltetra.bible.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class TitleTextView extends AppCompatImageView {

    private String title = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect textBounds = new Rect();

    public TitleTextView(Context context) {
        this(context, null);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dpToPx(getResources(), 8f));
    }

    /**
     * Converts density-independent pixels using the display metrics; for example, at density 2.0,
     * 8 dp becomes 16 px.
     */
    private float dpToPx(Resources res, float dips) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, res.getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas == null) {
            return;
        }

        paint.getTextBounds(title, 0, title.length(), textBounds);

        // x centres the measured text width, so a 60 px title in a 200 px view starts at 70. The y
        // value of 9 dp is the text baseline, not its top.
        canvas.drawText(title, (getWidth() - paint.measureText(title)) / 2, dpToPx(getResources(), 9f), paint);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The extra 10 dp is added on every call, so passing getPaddingTop back in adds another 10
        // dp.
        super.setPadding(left, (int) (top + dpToPx(getResources(), 10f)), right, bottom);
    }

    /**
     * Null becomes an empty string so onDraw can always measure and draw the title.
     */
    public void setTitle(String title) {
        if (title == null) {
            this.title = "";
        } else {
            this.title = title;
        }

        this.invalidate();
    }
}
