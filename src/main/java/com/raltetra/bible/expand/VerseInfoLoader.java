package com.raltetra.bible.expand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.king.james.bible.kjv.offline.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Adapter that binds BookGroup headers and their VerseInfo rows.
 */
public class VerseInfoLoader extends b.e.a.b_2<GroupViewHolder, VerseViewHolder> {

    /**
     * Handed to each child holder when it is created. Setting a new listener later does not reach
     * holders that already exist.
     */
    private VerseInfoListener listener;



    public VerseInfoLoader(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public VerseViewHolder b(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expandable_list_item, parent, false);
        VerseViewHolder holder = new VerseViewHolder(view);
        // Holders built before setOnVerseClickListener was called keep a null listener and ignore
        // clicks.
        holder.setOnVerseClickListener(listener);
        return holder;
    }

    @Override
    public GroupViewHolder c(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expandable_list_item_group, parent, false);
        return new GroupViewHolder(view);
    }

    public void setOnVerseClickListener(VerseInfoListener listener) {
        this.listener = listener;
    }


    @Override
    public void a(VerseViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {

        // Every group passed to this adapter must be a BookGroup; any other ExpandableGroup throws
        // ClassCastException here.
        VerseInfo verseInfo = ((BookGroup) group).x().get(childIndex);
        holder.bind(verseInfo);
    }

    @Override
    public void a(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {

        holder.bind(group);

    }

    public interface VerseInfoListener {
        /**
         * Receives the clicked VerseInfo, typed as Object.
         */
        public void onVerseClick(Object verseInfo);
    }
}
