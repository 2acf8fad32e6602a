// Stand-in for TapTargetView (com.getkeepsafe.taptargetview, not served by any registry): a guided
// tour that points at one view after another, with a title and a description, until the last.
// See README "Stand-ins".
package com.getkeepsafe.taptargetview;

import android.view.View;

/** One step of the tour: the view it points at, its words and its id (id()). */
public class TapTarget {
    final View view;
    final CharSequence title;
    final CharSequence description;
    private int id;

    private TapTarget(View view, CharSequence title, CharSequence description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, title, description);
    }

    public TapTarget id(int id) {
        this.id = id;
        return this;
    }

    public int id() {
        return id;
    }
}
