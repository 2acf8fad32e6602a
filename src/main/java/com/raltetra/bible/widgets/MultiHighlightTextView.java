/*
 * A text view that paints HighlightDrawer spans itself, line by line, beneath the text. The span
 * array is gathered from any Spanned text in setText, is refreshed on each requestLayout when the
 * text is a SpannableStringBuilder, and is gathered in onDraw if it is still null. Each gathered
 * span is given this view and its start and end offsets. onDraw then asks every highlight that
 * overlaps a layout line to draw that line before the text is painted.
 */
package com.raltetra.bible.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raltetra.bible.HighlightDrawer;

@SuppressLint("AppCompatCustomView")
public class MultiHighlightTextView extends AppCompatTextView {

	private HighlightDrawer[] highlights;
	
	public MultiHighlightTextView( Context context ) {
		super( context, null );
	}

	public MultiHighlightTextView( Context context, AttributeSet attrs ) {
		super( context, attrs, 0 );
	}
	
	public MultiHighlightTextView( Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle );	
	}

	@Override
	protected void onDraw( Canvas canvas ) {

		try {
			// Gathers here only when nothing has been gathered yet, so a draw before any setText
			// or layout request still finds the spans.
			if( (highlights == null) && (getText() instanceof SpannableStringBuilder) ) {
				final SpannableStringBuilder builder = (SpannableStringBuilder)getText();
				// The range runs to the text length, so a span on the last character is gathered too.
				final int textLen = builder.length();
				highlights = builder.getSpans( 0, textLen, HighlightDrawer.class );
				
				for( HighlightDrawer hi : highlights ) {
					hi.setTextView( this );
					hi.setRange( builder.getSpanStart(hi), builder.getSpanEnd(hi) );
				}
			}	
		}
		catch( ClassCastException e ) {
			e.printStackTrace();
		}			
		
		if( highlights != null ) {
			Layout layout = getLayout();
			if( layout != null ) {

				// Vertical positions include the top padding and start at the left padding. For
				// line i, characters run from getLineStart(i) up to getLineStart(i+1); Layout
				// accepts an index equal to the line count, where it gives the text length and
				// total height.
				int top = layout.getLineTop( 0 )+getPaddingTop();
				int start = layout.getLineStart( 0 ), bottom;
				int left = getPaddingLeft();
				int right = layout.getWidth( ), endStart;

				for( int i = 0; i < layout.getLineCount(); i++ ) {

					bottom = layout.getLineTop( i+1 )+getPaddingTop();
					endStart = layout.getLineStart( i+1 );

					for( HighlightDrawer hi : highlights ) {
						// Ranges are half-open. Example: for a line covering 10..20, a highlight
						// at 18..25 draws on it, while one at 20..25 is skipped here and drawn on
						// the next line.
						if( hi.startOffset >= endStart || hi.endOffset <= start )
							continue;

						hi.draw( canvas, this, left, right, top, bottom, getText(), start, endStart, i, getPaint() );
					}

					// The next line's top and start are this line's bottom and end, so lines are
					// walked without gaps.
					top = bottom;
					start = endStart;
				}
			}
		}
		
		super.onDraw( canvas );
	}
	
	@Override
	public void requestLayout() {
		// The span positions are re-read after each layout request, so highlights follow edits
		// made to the builder.
		super.requestLayout();

		try {
			if( getText() instanceof SpannableStringBuilder ) {
				final SpannableStringBuilder builder = (SpannableStringBuilder)getText();
				final int textLen = builder.length();
				highlights = builder.getSpans( 0, textLen, HighlightDrawer.class );

				for( HighlightDrawer hi : highlights ) {
					hi.setTextView( this );
					hi.setRange( builder.getSpanStart(hi), builder.getSpanEnd(hi) );
				}
			}	
		}
		catch( ClassCastException e ) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setText( CharSequence text, TextView.BufferType type ) {

		try {
			// If the base class throws, the text is set again as a plain string, which resets
			// highlights to null through this override. The code below then still gathers
			// highlights from the original spanned text.
			super.setText( text, type );
		}
		catch( ArrayIndexOutOfBoundsException e ) {
			this.setText( text.toString() );
		}
		
		try {
			// Highlights are gathered from any spanned text (a copy of the shown text keeps its
			// spans); plain text drops those of earlier text.
			if( (text != null) && (text instanceof Spanned) ) {
				final Spanned builder = (Spanned)text;
				final int textLen = builder.length();
				highlights = builder.getSpans( 0, textLen, HighlightDrawer.class );

				for( HighlightDrawer hi : highlights ) {
					hi.setTextView( this );
					hi.setRange( builder.getSpanStart(hi), builder.getSpanEnd(hi) );
				}
			} else highlights = null;
		}
		catch( ClassCastException e ) {
			e.printStackTrace();
		}
		
	}
}
