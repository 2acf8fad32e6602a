/*
 * Lays out TextItem objects inside a row's rectangle and picks one by position for styling. Any
 * change to size, position or items re-runs relayout and notifies the listener, if one is set. As
 * an item's change listener, it also relays out when that item's z-order changes. indexAt sets the
 * selected item that applyStyle then edits.
 */
package com.raltetra.bible.util;

import android.text.Layout;

import java.util.ArrayList;
import java.util.List;

public class ItemRow implements  TextItem.ItemChangeListener{
    /**
     * This row's share of its ItemGrid's size, relative to the other rows' weights.
     */
    public float weight = 1;
    /**
     * Nothing in this class reassigns it, so relayout takes the vertical branch.
     */
    private ItemRow.Orientation orientation = Orientation.VERTICAL;
    private int height = 90;
    private int width = 80;
    public int top;
    public int left;
    private ArrayList<TextItem> items;
    private int selectedIndex = -1;
    private RowChangeListener listener;

    public interface RowChangeListener {
        void onRowChanged(ItemRow row);
    }
    public void addItem(TextItem item){
        if (items == null) {
            items = new ArrayList<TextItem>();
        }
        items.add(item);
        refresh();
    }
    public void refresh() {
        if (items == null)
            return;
        relayout();
        if (listener != null)
            listener.onRowChanged(this);
    }

    /**
     * Sum of z-order times weight over all items; the vertical layout divides by it.
     */
    private float sumScaledHeights(ArrayList<TextItem> list) {
        if (list == null) {
            return 0;
        }
        float retSum = 0;
        for (int i = 0; i < list.size(); i++) {
            TextItem item = list.get(i);
            retSum += ((float)item.getZOrder() * item.weight) ;
        }
        return retSum;

    }
    private float sumWeights(List<TextItem> list) {
        if (list == null) {
            return 0;
        }
        float retSum = 0;
        for (int i = 0; i < list.size(); i++) {
            retSum += list.get(i).weight;
        }
        return retSum;

    }
    private boolean isIndexValid(int index) {
        return items != null && index >= 0 && index < items.size();
    }


    /**
     * Vertical: each item's height is the row height times its z-order times weight, divided by
     * the sum of those products, stacked downward from top. With height 90 and items of z-order 1
     * and 2, both weight 1, the heights are 30 and 60 at top and top + 30. Horizontal: widths
     * split by weight alone. Positions go into paddingX and paddingY.
     */
    private void relayout() {

        float totalWeight = sumWeights(items);
        float totaltZ = sumScaledHeights(items);
        int nextTop = top;
        if (orientation ==  Orientation.HORIZONTAL) {
            nextTop = left;
        }


        // Requires a non-null items list; refresh checks this before calling.
        for (int i = 0; i < items.size(); i++) {

            TextItem item = items.get(i);

            if (orientation == Orientation.VERTICAL) {
                float r = item.getZOrder() * item.weight;
                r /= totaltZ;

                int actualHeight = (int)((float)this.height * r);
                item.height = actualHeight;
                item.paddingY = nextTop;
                item.paddingX = left;
                item.width =  this.width;


                nextTop += actualHeight;

            } else {

                int actualWidth = (int)((float)this.width * (item.weight / totalWeight));
                item.width = actualWidth;
                item.paddingX = nextTop;
                item.paddingY = top;
                item.height = height;
                nextTop += actualWidth;
            }


        }
    }
    public int getWidth() {
        return width;
    }

    public void setWidth(int v) {
        width = v;
        refresh();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int v) {
        height = v;
        refresh();
    }

    public void setTop(int v) {
        top = v;
        refresh();
    }

    public void setLeft(int v) {
        left = v;
        refresh();
    }

    /**
     * Row coordinates are percentages of w and h. With left 10, width 80 and w 500, x passes from
     * 50 to 450, both edges included.
     */
    public boolean hitTest(float x, float y, int w, int h) {
        if (x >= percentOf(left, w) && x <= percentOf((left + width), w)) {
            if (y >= percentOf(top, h) && y <= percentOf((top + height), h)) {
                return true;
            }
        }
        return false;


    }

    /**
     * Each item's bounds must already be set, since relayout does not set them. The first item
     * containing the point becomes the selection, and a miss leaves no selection.
     */
    public int indexAt(float x, float y) {
        selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            TextItem item = items.get(i);

            if (item.bounds.contains(x, y)) {
                selectedIndex = i;
                return selectedIndex;
            }
        }
        return -1;
    }

    /**
     * Returns p percent of value; for example, percentOf(25, 400) is 100.
     */
    public static float percentOf(float p, float value) {
        return ((value * p) / 100);
    }

    public enum Orientation {VERTICAL, HORIZONTAL}

    @Override
    public void onChanged(int zOrder, TextItem item) {
        refresh();
    }


    public TextItem getItem(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }
    public ArrayList<TextItem> getItems() {
        return items;
    }
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    /**
     * Edits only the item picked by the last indexAt; a null align keeps the item's alignment. No
     * refresh or listener call follows.
     */
    public void applyStyle(FontStylePanel.FontItem effect, boolean bold, boolean italic, boolean und, boolean outlined, int color, Layout.Alignment align) {
        if (isIndexValid(selectedIndex)) {
            TextItem item = items.get(selectedIndex);
            item.effect = effect;
            item.bold = bold;
            item.italic = italic;
            item.underline = und;
            item.outlined = outlined;
            item.color = color;
            if (align != null)
                item.alignment = align;
        }

    }
}
