package com.raltetra.bible.model;

import b.a.a.c_2;
import b.a.a.l;

import com.raltetra.bible.Bible;

/**
 * Starts the download when the dialog is confirmed, reading the checkbox state only at click time.
 */
class DownloadConfirmListener implements l.j_2 {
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
    public void a(l dialog, c_2 which) {
        // checked is shared with CheckedChangeListener, so element 0 holds the latest checkbox
        // value.
        VersionsActivity.downloadVersion(fragment.getActivity(), version, bible, checked[0]);
    }
}
