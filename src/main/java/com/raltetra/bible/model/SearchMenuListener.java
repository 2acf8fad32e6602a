/*
 * Hides every other item in the menu while the search item is expanded and shows them again when
 * it collapses.
 */
package com.raltetra.bible.model;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

class SearchMenuListener implements MenuItemCompat.OnActionExpandListener {
    final VersionsActivity activity;
    final Menu menu;

    SearchMenuListener(VersionsActivity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    /**
     * Compares items by reference, so only the exact item passed in keeps its visibility; all
     * others in the menu are set.
     */
    private void setOtherItemsVisible(final MenuItem excludeItem, boolean isVisible) {
        final int count = menu.size();
        for (int i = 0; i < count; i++) {
            final MenuItem item = menu.getItem(i);
            if (excludeItem != item) item.setVisible(isVisible);
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem item) {
        setOtherItemsVisible(item, true);
        //return true to allow collapse
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem item) {
        // Returning true lets the expansion go ahead.
        setOtherItemsVisible(item, false);
        return true;
    }
}
