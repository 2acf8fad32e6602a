/*
 * Adapter for the expandable verse list: book groups become header rows bound through
 * GroupViewHolder, and their VerseInfo children become rows bound through VerseViewHolder. A click
 * listener set on the adapter is handed to each child holder as it is created, and setItems swaps
 * the whole group list in place.
 */
package com.raltetra.bible.expand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.king.james.bible.kjv.offline.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class VerseInfoLoader extends ExpandableRecyclerViewAdapter<GroupViewHolder, VerseViewHolder> {

    private VerseInfoListener listener;



    public VerseInfoLoader(List<? extends ExpandableGroup> groups) {
        // A null list becomes an empty one, so the library always has a list to count.
        super(groups == null ? new ArrayList<ExpandableGroup>() : groups);
    }

    /**
     * Shows these groups instead, all collapsed; null shows none.
     */
    public void setItems(List<? extends ExpandableGroup> groups) {
        expandableList.groups = groups == null ? new ArrayList<ExpandableGroup>() : groups;
        // The stored expanded indexes refer to positions in the old list; clearing them keeps them
        // from opening unrelated groups in the new one.
        expandableList.expandedGroupIndexes.clear();
        notifyDataSetChanged();
    }

    @Override
    public VerseViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expandable_list_item, parent, false);
        VerseViewHolder holder = new VerseViewHolder(view);
        // Each holder keeps the listener held at its creation; holders made earlier are not
        // updated by setOnVerseClickListener.
        holder.setOnVerseClickListener(listener);
        return holder;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expandable_list_item_group, parent, false);
        return new GroupViewHolder(view);
    }

    public void setOnVerseClickListener(VerseInfoListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindChildViewHolder(VerseViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {

        // Assumes each group is a BookGroup; any other ExpandableGroup here throws
        // ClassCastException.
        VerseInfo verseInfo = ((BookGroup) group).getItems().get(childIndex);
        holder.bind(verseInfo);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {

        holder.bind(group);

    }

    public interface VerseInfoListener {
        public void onVerseClick(Object verseInfo);
    }
}
