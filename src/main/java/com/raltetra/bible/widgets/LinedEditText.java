/*
 * An edit text that rules a line under each text line and keeps ruling at line-height spacing down
 * to the bottom of the visible area. The lines are drawn before the text so the text paints over
 * them. Every constructor runs setup, which styles the line paint from the skin's text color and
 * registers a watcher that strips StyleSpans as the text changes.
 */
package com.raltetra.bible.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.raltetra.bible.App;
import com.raltetra.bible.util.ColorUtil;

import java.util.regex.Pattern;

public class LinedEditText extends AppCompatEditText {

	private Rect lineBounds = new Rect();
	private Paint linePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
	private int lineY = 0;
	private int lineIndex;
	private Object lock = new Object();
	
	private void setup() {
		linePaint.setColor( ColorUtil.adjustAlpha( App.skin.getTextColor(), 0.25f ) );
		linePaint.setStyle( Paint.Style.STROKE );
		linePaint.setStrokeWidth( 1f );
		linePaint.setStrokeJoin( Paint.Join.ROUND );
		
		addTextChangedListener( new LinedTextWatcher( this ) );
	}
	
	public LinedEditText( Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
		setup();
	}

	public LinedEditText( Context context, AttributeSet attrs ) {
		super(context, attrs);
		setup();
	}

	public LinedEditText( Context context ) {
		super(context);
		setup();
	}

	/**
	 * Matches "#" followed by one or more word characters; group 1 holds the tag without the "#".
	 * For example, "#grace," yields "grace".
	 */
	public static Pattern hashtagPattern = Pattern.compile("#(\\w+)");

	/**
	 * Removes every StyleSpan over the whole text. Non-Spannable input is left as it is. The spans
	 * are fetched into an array first, so removing them does not disturb the loop.
	 */
	public static void removeStyleSpans( CharSequence sequence ) {
		if( !(sequence instanceof Spannable) )
			return;
		
		StyleSpan spans[] = ((Spannable)sequence).getSpans( 0, sequence.length(), StyleSpan.class );
		
		for( int i = 0; i < spans.length; i++ )
			((Spannable)sequence).removeSpan( spans[i] );
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		
		if( canvas == null )
			return;
		
		int lineHeight = getLineHeight();
		int width = getWidth();
		int lines = getLineCount();
		
		lineY = getPaddingTop();
		lineIndex = 0;
		
		// Runs until the next line's y passes the bottom of the visible area, which is scrollY
		// plus height. Real lines take their bottom from getLineBounds plus 1. Past the last line,
		// each step adds lineHeight plus 1; for example, after a last line ending at 200 with
		// lineHeight 40, lines fall at 241, 282 and so on. Lines above the scroll position are
		// skipped.
		while( (lineY-getScrollY() < getHeight()) ) {
		
			if( lineIndex < lines ) {
				getLineBounds( lineIndex, lineBounds );
				lineY = lineBounds.bottom+1;
			}
			else
				lineY += lineHeight+1;
			
			lineIndex++;
			
			if( lineY < getScrollY() )
				continue;
			
			canvas.drawLine( getPaddingLeft(), lineY, width-getPaddingRight(), lineY, linePaint);
		}
		
		super.onDraw( canvas );
	}
}
