/*
 * On each change that leaves the text non-empty, strips every StyleSpan from the editor's whole
 * current text; the before and after callbacks do nothing.
 */
package com.raltetra.bible.widgets;

import android.text.Editable;
import android.text.TextWatcher;

class LinedTextWatcher implements TextWatcher {

	final LinedEditText editor;
	
	LinedTextWatcher( LinedEditText editor ) {
		this.editor = editor;
	}
	
	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count ) {
		
		if( s.length() == 0 )
			return;
		
		editor.removeStyleSpans( editor.getText() );			
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
		
	}

	@Override
	public void afterTextChanged( Editable s ) {
		
	}
}
