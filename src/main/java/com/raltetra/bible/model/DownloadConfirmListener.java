/*
 * Starts a download of the given version through VersionsActivity.downloadVersion when the dialog
 * button is clicked, passing the flag read from a one-element array shared with a checkbox
 * listener.
 */
package com.raltetra.bible.model;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.raltetra.bible.Bible;

class DownloadConfirmListener implements MaterialDialog.SingleButtonCallback {
    final VersionsActivity.VersionsFragment fragment;
    final LanguageInfo version;
    final Bible bible;
    final boolean[] checked;

    DownloadConfirmListener(VersionsActivity.VersionsFragment fragment, LanguageInfo version, Bible bible, boolean[] checked) {
        this.fragment = fragment;
        this.version = version;
        this.bible = bible;
        this.checked = checked;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // checked[0] is read at click time, not at construction, so the latest toggle written by
        // CheckedChangeListener is used.
        VersionsActivity.downloadVersion(fragment.getActivity(), version, bible, checked[0]);
    }
}
