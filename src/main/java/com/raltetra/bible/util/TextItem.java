/*
 * Holds the text, style and placement of one text element as a Serializable value. Other classes
 * set its fields directly; ItemRow writes width, height, paddingX and paddingY as the item's
 * position. Only the z-order goes through a setter, which tells changeListener when the value
 * actually changes. TextShadow keeps a shadow's colour, radius and thickness and converts the last
 * two with a Context.
 */
package com.raltetra.bible.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;

import com.king.james.bible.kjv.offline.R;

import java.io.Serializable;

public class TextItem implements Serializable {

    public float width = 60;
    public int height = 80;
    public boolean selected = false;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * Relative share of a row's size; in a vertical row it is multiplied by the z-order.
     */
    public float weight = 1;
    public FillStyle fill = null;
    public String text = "\u133d\u1211\u134d - Text";
    public int color = Color.WHITE;
    public int outlineColor = Color.BLACK;
    public float rotation = 0;
    public int shadowColor = Color.BLACK;
    public float lineSpacing = 2;
    public int maxLines = 1;
    public int gravity = 1;
    public TextShadow shadow = null;
    public float textSize = 13;
    public FontStylePanel.FontItem effect = FontStylePanel.FontItem.fallbackFont;
    public int alpha = 0;
    public boolean bold = false;
    public boolean italic = false;
    public boolean outlined;
    public boolean underline = false;
    /**
     * Serve as the x and y position once an ItemRow lays the item out.
     */
    public float paddingX = 20;
    public float paddingY = 50;
    public int iconRes = R.drawable.ic_action_delete_black;
    public float spacing = 0.04f;
    // Laid out anew on each draw, and not Serializable: left out of a stored item.
    public transient android.graphics.RectF bounds;
    ItemChangeListener changeListener;
    public int[] gradientColors;
    public boolean flipped = false;
    /**
     * Also scales the item's height in a vertical ItemRow, so changing it changes the layout.
     */
    private int zOrder = 1;

    public int getZOrder() {
        return zOrder;
    }

    /**
     * Setting the current value again sends no notification, so no relayout happens.
     */
    public void setZOrder(int zOrder) {
        if (this.zOrder != zOrder) {
            this.zOrder = zOrder;
            if (changeListener != null) {
                changeListener.onChanged(zOrder, this);
            }
        }

    }

    public enum FillStyle {PATTERN, EMBOSE, RAINBOW}
    public enum ShapeType {RECTANGLE, CIRCLE}
    public interface ItemChangeListener {
        void onChanged(int zOrder, TextItem item);
    }
    public static class TextShadow implements Serializable {

        private int color = Color.parseColor("#75000000");
        private float radius = 2;
        public ShapeType shape = ShapeType.RECTANGLE;
        private float thickness = 1;


        /**
         * Passes the stored radius through DrawingView.dpToPx with the context's resources; with
         * no context, the raw value is returned.
         */
        public float getRadiusPx(Context context) {
            if (context == null)
                return radius;
            return DrawingView.dpToPx(radius, context.getResources());
        }

        public float getRadius() {
            return radius;
        }

        public float getThicknessPx(Context context) {
            if (context == null)
                return thickness;
            return DrawingView.dpToPx(thickness, context.getResources());
        }

        public void setRadius(float r) {
            this.radius = r;
        }

        public int getColor() {
            return color;
        }

        public void setThickness(float thickness) {
            this.thickness = thickness;
        }

        public void setColor(int c) {
            this.color = c;
        }
    }

}
