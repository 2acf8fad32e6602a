package com.raltetra.bible.model;

import android.content.DialogInterface;

import b.a.a.c_2;
import b.a.a.l;

import com.raltetra.bible.util.BibleVersionAdapter;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final BibleVersionAdapter chooser;

    DialogShowListener(BibleVersionAdapter chooser) {
        this.chooser = chooser;
    }

    /**
     * The cast assumes this listener is only set on an l dialog; any other dialog type throws
     * ClassCastException.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        ((l) dialog).a(c_2.NEGATIVE).setOnClickListener(new NegativeButtonListener(this));
    }
}
