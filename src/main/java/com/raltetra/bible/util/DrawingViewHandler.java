package com.raltetra.bible.util;

import android.os.Handler;
import android.os.Message;

class DrawingViewHandler extends Handler {
	
	final DrawingView view;
	
	DrawingViewHandler( DrawingView view ) {
		this.view = view;
	}
	
	@Override
	public void handleMessage( Message msg ) {
		switch( msg.what ) {
		// Message 101 carries a TextItem in obj and two ints in arg1 and arg2, which are forwarded
		// to fitTextToHeight with false. A null obj is dropped, and other codes go to the base
		// handler.
		case 101: {
			TextItem textItem = (TextItem) msg.obj;
			if( msg.obj == null ) {
				break;
			}
			
			view.fitTextToHeight(textItem, msg.arg1, msg.arg2, false);
			break;
		}
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
