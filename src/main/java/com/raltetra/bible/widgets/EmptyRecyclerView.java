package com.raltetra.bible.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link RecyclerView} subclass that supports defining an empty state view similar to the way
 * {@link android.widget.ListView} supports it.
 */
public class EmptyRecyclerView extends RecyclerView {

    /**
     * One observer instance is kept so it can be unregistered from the old adapter.
     */
    private AdapterDataObserver adapterObserver = new EmptyViewObserver(this);
    View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null adapter counts as empty. Without an empty view set, nothing is shown or hidden.
     */
    void updateEmptyState() {
        boolean showEmptyView = (getAdapter() == null || getAdapter().getItemCount() == 0);

        if (emptyView != null) {
            emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(Adapter swapAdapter) {
        final Adapter oldAdapter = getAdapter();

        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        super.setAdapter(swapAdapter);

        if (swapAdapter != null) {
            swapAdapter.registerAdapterDataObserver(adapterObserver);
            // Only refreshed for a non-null adapter; setting null leaves the empty view as it was.
            updateEmptyState();
        }
    }

    /** Sets the view to be shown when the adapter data is empty. */
    public void setEmptyView(View emptyView) {
        // The new view's visibility follows the adapter at once.
        this.emptyView = emptyView;
        updateEmptyState();
    }

}
