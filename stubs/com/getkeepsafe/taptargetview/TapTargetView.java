// Stand-in for TapTargetView (com.getkeepsafe.taptargetview, not served by any registry): a guided
// tour that points at one view after another, with a title and a description, until the last.
// See README "Stand-ins".
package com.getkeepsafe.taptargetview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The overlay of one step: dims the screen, rings the target, shows the words. */
@SuppressLint("ViewConstructor")
class TapTargetView extends FrameLayout {
    private final TapTarget target;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private final int[] own = new int[2];

    TapTargetView(Context context, TapTargetSequence sequence, TapTarget target) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        setBackgroundColor(0xB0000000);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(target.description == null ? target.title : target.title + "\n\n" + target.description);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Any tap anywhere on the overlay counts as a tap on the target, whereas the library's
        // view gives the target its own tap area.
        setOnClickListener(v -> sequence.onTargetClicked(target));
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return keyCode == KeyEvent.KEYCODE_BACK;
            sequence.onCancel(target);
            return true;
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View view = target.view;
        if (view == null || !view.isShown()) return;
        view.getLocationInWindow(location);
        getLocationInWindow(own);
        float cx = location[0] - own[0] + view.getWidth() / 2f;
        float cy = location[1] - own[1] + view.getHeight() / 2f;
        // The ring is drawn still, without the pulsing and expanding animations of the library's
        // view.
        canvas.drawCircle(cx, cy, Math.max(view.getWidth(), view.getHeight()) / 2f + ring.getStrokeWidth(), ring);
    }
}
