/*
 * Keeps an EmptyRecyclerView's empty view in step with its adapter by asking it to recheck after
 * every change notification: full changes, inserts, removals, and item changes with or without a
 * payload. Each override calls the base method first.
 */
package com.raltetra.bible.widgets;

import android.support.v7.widget.RecyclerView;

class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

	final EmptyRecyclerView emptyRecycler;
	
	EmptyViewObserver( EmptyRecyclerView emptyRecycler ) {
		this.emptyRecycler = emptyRecycler;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		emptyRecycler.updateEmptyState();
	}

	/**
	 * Moves are not overridden, since a move cannot change the item count that decides emptiness.
	 */
	@Override
	public void onItemRangeInserted( int positionStart, int itemCount ) {
		super.onItemRangeInserted( positionStart, itemCount );
		emptyRecycler.updateEmptyState();
	}

	@Override
	public void onItemRangeRemoved( int positionStart, int itemCount ) {
		super.onItemRangeRemoved( positionStart, itemCount );
		emptyRecycler.updateEmptyState();
	}

	@Override
	public void onItemRangeChanged( int positionStart, int itemCount ) {
		super.onItemRangeChanged( positionStart, itemCount );
		emptyRecycler.updateEmptyState();
	}

	@Override
	public void onItemRangeChanged( int positionStart, int itemCount, Object payload ) {
		super.onItemRangeChanged( positionStart, itemCount, payload );
		emptyRecycler.updateEmptyState();
	}
}
