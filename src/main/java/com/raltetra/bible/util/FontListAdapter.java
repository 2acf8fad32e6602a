/*
 * RecyclerView adapter that shows each FontItem in a list shared with FontStylePanel as a row of
 * sample text drawn in that font. Typefaces are loaded on first bind and cached on the FontItem
 * itself. A click reaches the single registered OnFontSelectedListener through a
 * FontItemClickListener created for each holder.
 */
package com.raltetra.bible.util;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetra.bible.App;
import com.king.james.bible.kjv.offline.R;

import java.util.ArrayList;

class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {
    final ArrayList<FontStylePanel.FontItem> fonts;
    OnFontSelectedListener listener;

    public FontListAdapter(ArrayList<FontStylePanel.FontItem> fonts ) {
        this.fonts = fonts;
    }

    @Override
    public FontListAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simplle_adapter, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontListAdapter.FontViewHolder holder, int position) {
        // Items with fromSdCard set get an "[SD]" prefix before their sample text, so "sample"
        // shows as "[SD]sample".
        holder.titleView.setText(fonts.get(position).fromSdCard ? "[SD]" + fonts.get(position).sampleText : fonts.get(position).sampleText);

        // The typeface is looked up by font name only while the item has none, and is stored on
        // the shared FontItem, so later binds and the panel's preview reuse it; a null result is
        // looked up again on the next bind.
        if(fonts.get(position).typeface == null){
            fonts.get(position).typeface = App.Companion.getInstance().getTypeface(fonts.get(position).name);
        }
        

        holder.titleView.setTypeface(fonts.get(position).typeface);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return fonts == null ? 0 : fonts.size();
    }

    public void setOnFontSelectedListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(int position, FontStylePanel.FontItem item);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public FontViewHolder(View view) {
            super(view);
            // The click listener is attached once per holder and reads the holder's adapter
            // position only at click time, so a recycled holder reports the row it currently
            // shows.
            view.setOnClickListener(new FontItemClickListener(this, FontListAdapter.this));
            titleView = (TextView) view.findViewById(R.id.title_tv);
        }
    }
}
