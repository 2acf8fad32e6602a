/*
 * Copies a compound button's checked state into the first slot of a one-element boolean array, so
 * another callback holding the same array can read the choice later.
 */
package com.raltetra.bible.model;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final VersionsActivity.VersionsFragment fragment;
    final boolean[] checked;

    CheckedChangeListener(VersionsActivity.VersionsFragment fragment, boolean[] checked) {
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        checked[0] = isChecked;
    }
}
