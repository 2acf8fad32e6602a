/*
 * Flips the version adapter's selectable mode on each click, reaching the adapter through the
 * DialogShowListener that installed this listener on the negative button.
 */
package com.raltetra.bible.model;

import android.view.View;

import com.raltetra.bible.util.BibleVersionAdapter;

class NegativeButtonListener implements View.OnClickListener {
    final DialogShowListener owner;

    NegativeButtonListener(DialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        BibleVersionAdapter chooser = owner.chooser;
        chooser.setSelectable(!chooser.isSelectable());
    }
}
