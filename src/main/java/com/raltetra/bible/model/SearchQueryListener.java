/*
 * Stores each search text change and each submitted query in the activity's query field and
 * reapplies the filter right away.
 */
package com.raltetra.bible.model;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final VersionsActivity activity;

    SearchQueryListener(VersionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(final String filterString) {
        activity.query = filterString;
        activity.applyQuery();
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String filterString) {
        activity.query = filterString;
        activity.applyQuery();
        return false;
    }
}
