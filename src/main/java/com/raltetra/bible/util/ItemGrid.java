/*
 * Divides a rectangle among ItemRow objects by weight, stacking them top to bottom (or left to
 * right when horizontal). Each change to the rows or to the grid's position or size re-runs the
 * layout and tells the listener, if one is set. rowAt picks the row under a point and remembers
 * it, so a later applyStyle styles that row's selected item.
 */
package com.raltetra.bible.util;

import android.graphics.RectF;
import android.text.Layout;

import java.util.ArrayList;
import java.util.List;

public class ItemGrid {

    private int selectedIndex = -1;
    /**
     * Nothing in this class reassigns it, so layout takes the vertical branch.
     */
    private Orientation orientation = Orientation.VERTICAL;
    private ItemRow selectedRow;

    private int height = 90;
    private int width = 80;
    public int left = 0;
    public int top = 0;
    public RectF bounds;
    private ArrayList<ItemRow> rows = new ArrayList<>();
    private GridChangeListener listener;

    enum Orientation {VERTICAL, HORIZONTAL}

    public void addRow(ItemRow row) {
        if (rows == null) {
            rows = new ArrayList<ItemRow>();
        }
        rows.add(row);
        refreshLayout();
    }

    /**
     * Created on the first call from left, top, width and height, then returned unchanged even if
     * those values change later.
     */
    public RectF getBounds() {
        if (bounds == null) {
            bounds = new RectF(left, top, (left + width), (top + height));
        }
        return bounds;
    }

    public interface GridChangeListener {
        void onGridChanged(ItemGrid grid);
    }

    private float sumWeights(List<ItemRow> list) {
        if (list == null) {
            return 0;
        }
        float retSum = 0;
        for (int i = 0; i < list.size(); i++) {
            retSum += list.get(i).weight;
        }
        return retSum;

    }

    /**
     * Gives each row the full cross size and a share of the main size equal to its weight over the
     * total weight, placing rows one after another. With height 90 and weights 1 and 2, rows get
     * 30 and 60 at top and top + 30. The int cast truncates, so weights 1, 1, 1 on a height of 100
     * give 33 each and leave 1 unused.
     */
    private void layout() {


        float totalWeight = sumWeights(rows);
        // Running offset along the stacking axis, starting at top, or at left when horizontal.
        int nextTop = top;
        if (orientation ==  Orientation.HORIZONTAL) {
            nextTop = left;
        }


        for (int i = 0; i < rows.size(); i++) {

            if (orientation == Orientation.VERTICAL) {
                rows.get(i).setWidth( this.width);
                int actualHeight = (int)((float)this.height * (rows.get(i).weight / totalWeight));
                rows.get(i).setHeight(actualHeight);
                rows.get(i).left = left;
                rows.get(i).setTop(nextTop);

                nextTop += rows.get(i).getHeight();

            } else {

                int actualWidth = (int)((float)this.width * (rows.get(i).weight / totalWeight));
                rows.get(i).setWidth( actualWidth);
                rows.get(i). setHeight(height);
                rows.get(i).top = top;
                rows.get(i).setLeft(nextTop);

                nextTop += rows.get(i).getWidth();
            }


        }
    }

    private void notifyListener() {

        if (listener != null)
            listener.onGridChanged(this);

    }

    private void refreshLayout() {
        if (rows == null)
            return;
        layout();
        notifyListener();

    }


    public ItemRow getRow(int index) {
        return rows.get(index);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int v) {
        width = v;
        refreshLayout();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int v) {
        height = v;
        refreshLayout();
    }

    public void setLeft(int v) {
        left = v;
        refreshLayout();
    }

    public void setTop(int v) {
        top = v;
        refreshLayout();
    }

    public int getRowCount() {
        return rows == null ? 0 : rows.size();
    }

    /**
     * Compares x and y with row coordinates read as percentages of width and height, as
     * ItemRow.hitTest does. The first row hit becomes the selection; a miss clears the selection
     * and returns null.
     */
    public ItemRow rowAt(float x, float y, int width, int height) {
        selectedRow = null;
        selectedIndex = -1;
        for (int i = 0; i < rows.size(); i++) {

            ItemRow r = rows.get(i);
            if (r.hitTest(x, y, width, height)) {
                selectedRow = r;
                selectedIndex = i;
                return selectedRow;
            }
        }
        return null;
    }

    public void refresh() {
        refreshLayout();
    }

    /**
     * Does nothing until rowAt has selected a row; that row then styles its own selected item.
     */
    public void applyStyle(FontStylePanel.FontItem effect, boolean bold, boolean italic, boolean und, boolean outlined, int color, Layout.Alignment align) {
        if (selectedRow != null) {
            selectedRow.applyStyle(effect, bold, italic, und, outlined, color, align);
        }
    }

    public TextItem getFirstItem() {
        if (rows != null && rows.size() > 0 && rows.get(0).getCount() > 0) {
            return rows.get(0).getItems().get(0);
        }
        return null;
    }
}
