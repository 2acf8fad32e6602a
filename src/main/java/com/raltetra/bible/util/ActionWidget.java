/*
 * A LinearLayout base that carries an integer id (-1 until setWidgetId is called), a public label
 * and one ActionListener that callers set and read back. Here getAnswer always returns null.
 */
package com.raltetra.bible.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class ActionWidget extends LinearLayout {

    private int widgetId = -1;
    public int getWidgetId() {
        return widgetId;
    }


    public ActionWidget(Context context) {
        super(context);
    }

    public String label = "Hello";

    protected ActionListener onActionListener;

    public static int dpToPixels(float dp, Resources r) {
        // applyDimension scales the value by display density, and the cast then truncates. For
        // example, 10 dp at density 2.5 gives 25, and 3 dp at density 1.5 gives 4.5, which becomes
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public ActionListener getOnActionListner() {
        return onActionListener;
    }

    public void setOnActionListner(ActionListener listener) {
        this.onActionListener = listener;
    }

    public void setWidgetId(int id) {
        widgetId = id;

    }

    public Object[] getAnswer() {
        return null;
    }

    public interface ActionListener {
        void onItemSelected2(TextItem p);
        void onStyleChanged(FontStylePanel.FontItem effect, boolean b, boolean i, boolean u, boolean outline, int color, Layout.Alignment align);
    }
}
