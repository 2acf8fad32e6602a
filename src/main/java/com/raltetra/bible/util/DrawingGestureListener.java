/*
 * Turns gesture-detector callbacks into edits on a DrawingView. A press records the touch point,
 * then either grabs a handle of the current selection or selects whatever lies under the touch.
 * Later scroll events move, rotate, widen or heighten the selected item, depending on which drag
 * flag the view has set. All state is read from and written to the view; this listener holds only
 * the reference.
 */
package com.raltetra.bible.util;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DrawingGestureListener implements GestureDetector.OnGestureListener {

	final DrawingView view;
	
	DrawingGestureListener( DrawingView view ) {
		this.view = view;
	}

	@Override
	public boolean onDown( MotionEvent e ) {

        // The point is created on the first press and reused on later presses, so it always holds
        // the latest down position.
        if( view.lastTouchPoint == null )
            view.lastTouchPoint = new Point();

        view.lastTouchPoint.x = (int) e.getX();
        view.lastTouchPoint.y = (int) e.getY();

        // Handles are only tested when something is selected (-1 means no selection). A hit on a
        // handle consumes the press without changing the selection.
        if( view.selectedIndex != -1 ) {
            if( view.selectHandleAt( view.lastTouchPoint.x, view.lastTouchPoint.y ) ) {
            	return true;
            }
        }
        
        return view.selectAtTouch( e );
	}
	
	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY ) {
		return false;
	}

	@Override
	public void onLongPress( MotionEvent e ) {

	}
	
	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY ) {

        if( view.selectedIndex == -1 )
            return false;

        // Exactly one drag flag chooses an action, and no flag set means a plain move. Any two or
        // more flags set fall through to return false.
        if( view.rotateDragging == false && view.scaleDragging == false &&
        		view.scaleYDragging == false ) {
            // drag item

            view.dragStartX -= distanceX / (float)view.getWidth() * 100f;
            // The detector reports distance as previous position minus current, so it is
            // subtracted, scaled to percent of the view size. Example: on a 400 px wide view, a
            // finger moving 20 px right gives distanceX -20, so dragStartX rises by 5.
            view.dragStartY -= distanceY / (float)view.getHeight() * 100f;

            view.moveSelectedTo( view.dragStartX, view.dragStartY );
            view.invalidateText( view.getSelectedText() );

            return true;
        } else if( view.rotateDragging == true && view.scaleDragging == false && 
        		view.scaleYDragging == false ) {
            // rotate item
            view.rotateSelectedTo( e2 );
            return true;
        } else if( view.rotateDragging == false && view.scaleDragging == true &&
        		view.scaleYDragging == false ) {
            // Resizes use the same percent scaling as moves. A positive distanceX, from a finger
            // moving left, is passed unchanged to adjustWidth.
            view.adjustWidth( distanceX / (float)view.getWidth() * 100f );
            view.invalidateText( view.getSelectedText() );
            return true;
        } else if( view.rotateDragging == false && view.scaleDragging == false && 
        		view.scaleYDragging == true ) {
            view.adjustHeight( distanceY / (float)view.getHeight() * 100f );
            return true;
        }

        return false;
	}

	@Override
	public boolean onSingleTapUp( MotionEvent e ) {
		return false;
	}

	@Override
	public void onShowPress( MotionEvent e ) {
		
	}

}
