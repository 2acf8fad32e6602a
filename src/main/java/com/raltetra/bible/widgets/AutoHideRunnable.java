/*
 * Fades the layout to fully transparent over 500 ms and hands the end of the animation to a
 * HideAnimationListener built with this runnable.
 */
package com.raltetra.bible.widgets;

class AutoHideRunnable implements Runnable {
	
	final AutoHideLinearLayout layout;
	
	AutoHideRunnable( AutoHideLinearLayout layout ) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.animate()
        .alpha(0f)
        .setDuration(500)
        .setListener( new HideAnimationListener( this ) );
	}
	
}
