/*
 * Row for one verse under a book group: bind shows the verse label in the current skin's text
 * colour and makes the whole row clickable, and a click hands the last bound VerseInfo to the
 * listener, if one is set.
 */
package com.raltetra.bible.expand;

import android.view.View;
import android.widget.TextView;

import com.raltetra.bible.App;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.king.james.bible.kjv.offline.R;

public class VerseViewHolder extends ChildViewHolder implements View.OnClickListener {

    private View itemView;
    private TextView titleView;
    private VerseInfo verse;
    private VerseInfoLoader.VerseInfoListener listener;

    public VerseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        titleView = (TextView) itemView.findViewById(R.id.book_and_chapter);
    }

    public void bind(VerseInfo verse) {
        this.verse = verse;
        titleView.setText(verse.getLabel());
        titleView.setTextColor(App.getSkin().getTextColor());
        // Because holders are recycled, a click reports the verse from the latest bind.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onVerseClick(verse);
        }
    }
    public void setOnVerseClickListener(VerseInfoLoader.VerseInfoListener listener) {
        this.listener = listener;
    }

}
