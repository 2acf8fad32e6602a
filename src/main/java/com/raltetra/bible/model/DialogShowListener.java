package com.raltetra.bible.model;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.raltetra.bible.util.BibleVersionAdapter;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final BibleVersionAdapter chooser;

    DialogShowListener(BibleVersionAdapter chooser) {
        this.chooser = chooser;
    }

    /**
     * The cast assumes this listener is only set on a MaterialDialog; any other dialog type throws
     * ClassCastException.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.NEGATIVE).setOnClickListener(new NegativeButtonListener(this));
    }
}
