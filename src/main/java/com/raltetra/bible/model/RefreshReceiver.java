/*
 * Routes broadcasts for a versions fragment by action: a reload action calls the fragment's reload
 * listener, and a refreshing action sets the swipe-refresh spinner from a boolean extra; any other
 * action is ignored.
 */
package com.raltetra.bible.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshReceiver extends BroadcastReceiver {
    final VersionsActivity.VersionsFragment fragment;

    RefreshReceiver(VersionsActivity.VersionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (VersionsActivity.VersionsFragment.ACTION_RELOAD.equals(action)) {
            // The fragment's fields are read when the broadcast arrives and may be null, so each
            // is checked and the broadcast is dropped if it is missing.
            final VersionsActivity.VersionsFragment.OnReloadListener listener = fragment.reloadListener;
            if (listener != null) {
                listener.onReload();
            }
        } else {
            if (VersionsActivity.VersionsFragment.ACTION_REFRESHING.equals(action)) {
                // A missing extra counts as false, which hides the spinner.
                final boolean refreshing = intent.getBooleanExtra("refreshing", false);
                final SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            }
        }
    }
}
