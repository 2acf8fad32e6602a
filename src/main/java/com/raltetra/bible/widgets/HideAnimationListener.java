package com.raltetra.bible.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the fade-out of an AutoHideLinearLayout: the layout is gone, and opaque again for when it
 * is shown next.
 */
class HideAnimationListener extends AnimatorListenerAdapter {

	private final AutoHideRunnable task;

	HideAnimationListener(AutoHideRunnable task) {
		this.task = task;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The layout is hidden before it is made opaque again, so it never shows fully opaque at
		// the end of the fade.
		task.layout.setVisibility(View.GONE);
		task.layout.setAlpha(1f);
	}
}
