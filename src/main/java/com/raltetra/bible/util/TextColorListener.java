package com.raltetra.bible.util;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Takes the picked text colour into the panel and reports the style with it.
 */
class TextColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final FontStylePanel panel;

    TextColorListener(FontStylePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // Stored on the panel before the report, so the reported style carries the new colour.
        panel.textColor = color;
        panel.textColorDrawable.setColor(color);
        panel.textColorButton.setImageDrawable(panel.textColorDrawable);
        panel.onAlignmentOrStyleClicked(null);
    }
}
