/*
 * A BaseAdapter base that splits row handling into create-once and bind-every-time. getView and
 * getDropDownView create a view only when no recycled convertView is supplied, then always bind
 * it. Subclasses supply createItemView and bindItemView, and the drop-down versions default to
 * them. Item ids are the positions.
 */
package com.raltetra.bible.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ViewBindingAdapter extends BaseAdapter {

    @Override
    public long getItemId( int i ) {
        return i;
    }
    
    public View createDropDownView(int position, ViewGroup parent) {
        return createItemView(position, parent);
    }

    @Override
    public View getDropDownView( int position, View convertView, ViewGroup parent ) {
        // A recycled view is rebound, not recreated, so bind methods must set every field that
        // varies by position.
        if (convertView == null) {
            convertView = createDropDownView(position, parent);
        }

        bindDropDownView(convertView, position, parent);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(position, parent);
        }

        bindItemView(convertView, position, parent);

        return convertView;
    }

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindItemView(View view, int position, ViewGroup parent);

    public void bindDropDownView(View view, int position, ViewGroup parent) {
        bindItemView(view, position, parent);
    }
}
