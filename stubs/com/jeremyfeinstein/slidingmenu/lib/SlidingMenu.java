// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, not served by any registry): a
// menu view that slides over an activity's content from the left or right. See README "Stand-ins".
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDING_CONTENT = 1;

    /** Called once the menu is closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    /** Called when the menu starts to open. */
    public interface OnOpenListener {
        void onOpen();
    }

    private final FrameLayout content;
    private final View scrim;
    private View menu;
    private int mode = LEFT;
    private OnClosedListener closedListener;
    private OnOpenListener openListener;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrim = new View(context);
        scrim.setBackgroundColor(0x66000000);
        scrim.setVisibility(GONE);
        scrim.setOnClickListener(v -> showContent());
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (menu != null) ((LayoutParams) menu.getLayoutParams()).gravity = gravity();
    }

    private int gravity() {
        return (mode == RIGHT ? Gravity.END : Gravity.START) | Gravity.FILL_VERTICAL;
    }

    /** The menu takes 80% of the width, over the content. */
    public void setMenu(View view) {
        if (menu != null) removeView(menu);
        menu = view;
        // The width is fixed at 80% of the screen, whereas the library sizes the menu from its
        // behind offset or width settings, which this stub lacks.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        menu.setVisibility(GONE);
        menu.setClickable(true);
        if (menu.getBackground() == null) menu.setBackgroundColor(Color.WHITE);
        addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity()));
    }

    public View getMenu() {
        return menu;
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            content.addView(child);
        }
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    /**
     * The menu appears at once over the content, with no slide animation or swipe to open, whereas
     * the library's SlidingMenu slides the content aside and also opens on a drag.
     */
    public void showMenu() {
        if (menu == null || isMenuShowing()) return;
        if (openListener != null) openListener.onOpen();
        scrim.setVisibility(VISIBLE);
        menu.setVisibility(VISIBLE);
    }

    public void showContent() {
        if (!isMenuShowing()) return;
        menu.setVisibility(GONE);
        scrim.setVisibility(GONE);
        if (closedListener != null) closedListener.onClosed();
    }

    public void toggle() {
        if (isMenuShowing()) showContent(); else showMenu();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }
}
