package com.raltetra.bible.util;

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
        FontListAdapter.FontViewHolder viewHolder = holder;

        if (adapter.listener != null) {
            // The position is read twice. When it is -1 (NO_POSITION), fonts.get throws before the
            // listener's -1 check can run.
            adapter.listener.onFontSelected(viewHolder.getAdapterPosition(), adapter.fonts.get(holder.getAdapterPosition()));
        }
    }
}
