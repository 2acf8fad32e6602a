/*
 * A linear layout that fades itself out five seconds after it is attached, made visible, or
 * touched. Each of these events restarts the timer by removing the pending hide before posting a
 * new one. The fade itself is run by AutoHideRunnable.
 */
package com.raltetra.bible.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class AutoHideLinearLayout extends LinearLayout {

	public AutoHideLinearLayout( Context context, AttributeSet attrs, int defStyleAttr ) {
		super( context, attrs, defStyleAttr );
		
	}

	public AutoHideLinearLayout( Context context, AttributeSet attrs ) {
		super( context, attrs );
		
	}

	public AutoHideLinearLayout( Context context ) {
		super( context );
		
	}

	/**
	 * Removing first keeps at most one hide pending. A layout that is not VISIBLE gets no new
	 * timer, but its old one is still cancelled.
	 */
	private void scheduleHide() {
        removeCallbacks(hideTask);
        if(getVisibility() == VISIBLE) {
            postDelayed(hideTask, 5000);
        }
    }
	
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleHide();
    }
	
	/**
	 * Interception sees every touch bound for child views, so touching anywhere in the layout
	 * resets the delay. The base result is returned, so children still receive their events.
	 */
	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev ) {
		scheduleHide();
		return super.onInterceptTouchEvent( ev );
	}

	@Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        
        scheduleHide();
    }
    
    /**
     * A single task instance is used for every post, so removeCallbacks can find and cancel the
     * pending one.
     */
    private Runnable hideTask =  new AutoHideRunnable(this);
}
