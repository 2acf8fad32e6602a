/*
 * Scales the view's shared image matrix about the view centre on each pinch step, then reapplies
 * it. Factors compound because postScale multiplies onto the existing matrix, and the centre uses
 * integer halves of the width and height.
 */
package com.raltetra.bible.util;

import android.view.ScaleGestureDetector;

class DrawingScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final DrawingView view;
	
	DrawingScaleListener( DrawingView view ) {
		this.view = view;
	}

	@Override
    public boolean onScale( ScaleGestureDetector detector ) {
        float scaleFactor = detector.getScaleFactor();
        view.imageMatrix.postScale( scaleFactor, scaleFactor, view.getWidth() / 2, view.getHeight() / 2 );
        view.setImageMatrix( view.imageMatrix );
        return true;
    }
}
