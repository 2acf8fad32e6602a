package com.raltetra.bible.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FontItemClickListener implements View.OnClickListener {
    final FontListAdapter.FontViewHolder holder;
    final FontListAdapter adapter;

    FontItemClickListener(FontListAdapter.FontViewHolder holder, FontListAdapter adapter) {
        this.holder = holder;

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The position is read once. At -1 (NO_POSITION) no font is looked up and the listener's
            // -1 check ignores the click.
            int position = holder.getAdapterPosition();
            adapter.listener.onFontSelected(position, position == RecyclerView.NO_POSITION ? null : adapter.fonts.get(position));
        }
    }
}
