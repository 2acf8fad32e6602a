package com.raltetra.bible.util;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Sets the picked outline colour on the selected text item and asks for a redraw.
 */
class StrokeColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final FontStylePanel panel;

    StrokeColorListener(FontStylePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The swatch changes even with no item selected; the item and redraw only when one is.
        panel.strokeColorDrawable.setColor(color);
        panel.strokeColorButton.setImageDrawable(panel.strokeColorDrawable);
        if (panel.settings != null) {
            panel.settings.outlineColor = color;
            panel.onStyleButtonClicked(null);
        }
    }
}
