// Stand-in for TapTargetView (not served by any registry; the code names it b.b.a.*): a guided
// tour that points at one view after another, with a title and a description, until the last.
// See README "Stand-ins".
package b.b.a;

import android.view.View;

/** One step of the tour: the view it points at, its words and its id (b()). */
public class d_2 {
    final View view;
    final CharSequence title;
    final CharSequence description;
    private int id;

    private d_2(View view, CharSequence title, CharSequence description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public static d_2 forView(View view, CharSequence title, CharSequence description) {
        return new d_2(view, title, description);
    }

    public d_2 id(int id) {
        this.id = id;
        return this;
    }

    public int b() {
        return id;
    }
}
