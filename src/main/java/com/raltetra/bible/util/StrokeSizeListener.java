package com.raltetra.bible.util;

import android.widget.SeekBar;

/**
 * Stores the outline size (progress 0..100 as 0..1, in the item's rotation field) on the selected
 * text item and asks for a redraw.
 */
class StrokeSizeListener implements SeekBar.OnSeekBarChangeListener {
    final FontStylePanel panel;

    StrokeSizeListener(FontStylePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser, so progress set from code on selecting an item does not write back.
        if (fromUser && panel.settings != null) {
            // Progress 50 gives 0.5.
            panel.settings.rotation = progress / 100f;
            panel.onStyleButtonClicked(seekBar);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
