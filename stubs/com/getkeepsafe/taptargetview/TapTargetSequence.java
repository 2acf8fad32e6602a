// Stand-in for TapTargetView (com.getkeepsafe.taptargetview, not served by any registry): a guided
// tour that points at one view after another, with a title and a description, until the last.
// See README "Stand-ins".
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shows the targets in order; a tap on the overlay moves on, back cancels. */
public class TapTargetSequence {
    /** Tour events: at the end, after each step, and on cancel. */
    public interface Listener {
        void onSequenceFinish();

        void onSequenceStep(TapTarget lastTarget, boolean targetClicked);

        void onSequenceCanceled(TapTarget lastTarget);
    }

    private final Activity activity;
    private final List<TapTarget> targets = new ArrayList<>();
    private Listener listener;
    private int index = -1;
    private TapTargetView overlay;

    public TapTargetSequence(Activity activity) {
        this.activity = activity;
    }

    public TapTargetSequence targets(TapTarget... targets) {
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    public TapTargetSequence listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        index = -1;
        next();
    }

    /** The step on screen, or null when the tour is not showing. */
    public TapTarget current() {
        return overlay == null ? null : targets.get(index);
    }

    void next() {
        dismissOverlay();
        if (++index >= targets.size()) {
            if (listener != null) listener.onSequenceFinish();
            return;
        }
        overlay = new TapTargetView(activity, this, targets.get(index));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void onTargetClicked(TapTarget target) {
        // Moves on before reporting the step, so onSequenceFinish precedes the last
        // onSequenceStep; the library reports the step first.
        next();
        if (listener != null) listener.onSequenceStep(target, true);
    }

    void onCancel(TapTarget target) {
        dismissOverlay();
        if (listener != null) listener.onSequenceCanceled(target);
    }

    private void dismissOverlay() {
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }
}
