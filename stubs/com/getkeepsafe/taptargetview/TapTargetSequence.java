// Stand-in for TapTargetView (not served by any registry; the code names it b.b.a.*): a guided
// tour that points at one view after another, with a title and a description, until the last.
// See README "Stand-ins".
package b.b.a;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shows the targets in order; a tap on the overlay moves on, back cancels. */
public class f_2 {
    /** Tour events: a() at the end, a(target, clicked) after each step, a(target) on cancel. */
    public interface a_2 {
        void a();

        void a(d_2 lastTarget, boolean targetClicked);

        void a(d_2 lastTarget);
    }

    private final Activity activity;
    private final List<d_2> targets = new ArrayList<>();
    private a_2 listener;
    private int index = -1;
    private TapTargetView overlay;

    public f_2(Activity activity) {
        this.activity = activity;
    }

    public f_2 targets(d_2... targets) {
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    public f_2 listener(a_2 listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        index = -1;
        next();
    }

    /** The step on screen, or null when the tour is not showing. */
    public d_2 current() {
        return overlay == null ? null : targets.get(index);
    }

    void next() {
        dismissOverlay();
        if (++index >= targets.size()) {
            if (listener != null) listener.a();
            return;
        }
        overlay = new TapTargetView(activity, this, targets.get(index));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void onTargetClicked(d_2 target) {
        next();
        if (listener != null) listener.a(target, true);
    }

    void onCancel(d_2 target) {
        dismissOverlay();
        if (listener != null) listener.a(target);
    }

    private void dismissOverlay() {
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }
}
