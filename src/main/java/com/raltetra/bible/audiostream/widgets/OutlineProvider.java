package com.raltetra.bible.audiostream.widgets;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A round outline as large as the view, so the play/pause button clips and casts its shadow as a
 * circle.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class OutlineProvider extends ViewOutlineProvider {

	private final PlayPauseView view;

	OutlineProvider(PlayPauseView view) {
		this.view = view;
	}

	@Override
	public void getOutline(View v, Outline outline) {
		outline.setOval(0, 0, view.getWidth(), view.getHeight());
	}
}
