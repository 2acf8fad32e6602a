/*
 * Shows one book group as a header row: bind fills the title and child count, while expand and
 * collapse, called by the expandable list library as the group opens and shuts, start a short turn
 * of the arrow image. Both animations keep their end state, so the arrow stays turned until the
 * next toggle.
 */
package com.raltetra.bible.expand;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.james.bible.kjv.offline.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

/**
 * View holder for a group, which displays the group name and the number of
 * items in it. It also has an arrow which rotates 180 degrees
 * on expand and collapse.
 */

public class GroupViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {
    private TextView titleView;
    private TextView childrenCountView;
    private ImageView arrowView;
    private ImageView iconView;


    public GroupViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.list_item_genre_name);
        childrenCountView = (TextView) itemView.findViewById(R.id.list_item_children_count);
        arrowView = (ImageView) itemView.findViewById(R.id.list_item_genre_arrow);
        iconView = (ImageView) itemView.findViewById(R.id.list_item_genre_icon);
    }


    private void expandArrow() {
        // Turns the arrow from 180 to 360 degrees about its own centre over 300 ms; fill-after
        // holds the final angle, and without it the arrow would snap back when the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrowView.setAnimation(rotateAnimation);
    }

    private void collapseArrow() {
        // Mirror of expandArrow, running from 360 back to 180 degrees so each toggle undoes the
        // last turn.
        RotateAnimation rotateAnimation = new RotateAnimation(360, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        arrowView.setAnimation(rotateAnimation);
    }


    /* Expand and Collapse */

    @Override
    public void expand() {
        expandArrow();
    }

    @Override
    public void collapse() {
        collapseArrow();
    }


    public void bind(ExpandableGroup group) {
        titleView.setText(group.getTitle());
        // Joining with an empty string turns the count into text; passing the int alone would make
        // setText treat it as a string resource id.
        childrenCountView.setText("" + group.getItemCount());
    }

}
