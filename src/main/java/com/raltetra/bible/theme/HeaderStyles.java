/*
 * Builds and caches text layouts for header artwork: each header drawable resource id maps to a
 * StyleSet holding three StyleSpec entries, one per text slot. A single instance is created lazily
 * by getInstance, and its constructor fills the map once. getStyle looks up a set by drawable id
 * and falls back to the set stored under key 0. A caller then hands its TextItem list to
 * StyleSet.applyAll, which pairs items with specs by position and copies each spec onto its item
 * through applyStyle.
 */
package com.raltetra.bible.theme;

import android.graphics.Color;
import android.text.Layout;

import com.raltetra.bible.util.TextItem;
import com.king.james.bible.kjv.offline.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The constructor is private, so getInstance is the only way to get an instance, and every caller
 * shares the one cached map.
 */
public class HeaderStyles {

    /**
     * Null until the first getInstance call, then returned on every later call.
     */
    private static HeaderStyles instance;

    /**
     * Keys are drawable resource ids, plus key 0 for the default set that getStyle returns when an
     * id is not found.
     */
    private HashMap<Integer, StyleSet> styles = new HashMap<>();

    private HeaderStyles() {
        // Filling the map here means it is complete before getInstance returns, so getStyle never
        // sees it half-built.
        populateStyles();
    }

    public static HeaderStyles getInstance() {
        // Lazy creation: the map and its twelve style sets are built only when a caller first asks
        // for the instance.
        if (instance == null) {
            instance = new HeaderStyles();
        }
        return instance;
    }

    /**
     * Copies each StyleSpec value onto the item's fields, overwriting whatever the item held
     * before; fields the spec leaves at their defaults, such as alpha 0, are copied too.
     */
    public static void applyStyle(TextItem item, StyleSpec style) {

        // A null item or a null spec leaves everything unchanged, so applyAll can pass list
        // entries that may be null.
        if (item == null || style == null) return;
        item.color = style.textColor;
        item.paddingX = style.offsetX;
        item.paddingY = style.offsetY;

        item.width = style.widthPercent;
        item.height = style.heightPercent;
        // Every styled item is marked selected, whatever its earlier state.
        item.selected = true;
        item.outlineColor = style.strokeColor;
        item.rotation = style.sizeScale;
        item.shadow = style.shape;
        // The array reference is assigned, not copied, so the item and the cached spec share one
        // array; changing its contents through the item also changes the spec.
        item.gradientColors = style.gradientColors;
        // flipped is true exactly when a gradient exists: default spec 0 has three colours and
        // gives true, while spec 1 has none and gives false.
        item.flipped = style.gradientColors != null;
        item.alignment = style.alignment;
        item.bold = style.bold;
        item.italic = style.italic;
        item.underline = style.underline;
        item.maxLines = style.shadowRadius;
        item.gravity = style.shadowDx;
        item.lineSpacing = style.shadowDy;
        item.shadowColor = style.shadowColor;
        item.alpha = style.alpha;
    }

    /**
     * Sets all four shadow fields in one call and does no null check, so a null spec throws
     * NullPointerException. The default, brown and navy sets call it with black, 5, 6, 4; the
     * pale, silver and blue sets assign the same fields directly.
     */
    public static void setShadow(StyleSpec spec, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        spec.shadowColor = shadowColor;
        spec.shadowRadius = shadowRadius;
        spec.shadowDx = shadowDx;
        spec.shadowDy = shadowDy;
    }

    private void populateStyles() {
        // Clearing first means a repeated call rebuilds the table instead of mixing old and new
        // entries.
        styles.clear();
        styles.put(0, createDefaultStyle());
        // Each put calls a factory again, so ids that share a look get separate StyleSet objects:
        // header_three and header_four each get their own amber set, and header_eight and key 0
        // each get their own default set.
        styles.put(R.drawable.header_six, createLightStyle());
        styles.put(R.drawable.header, createGoldStyle());
        styles.put(R.drawable.header_two, createBrownStyle());
        styles.put(R.drawable.header_three, createAmberStyle());
        styles.put(R.drawable.header_four, createAmberStyle());
        styles.put(R.drawable.header_five, createSilverStyle());
        styles.put(R.drawable.header_seven, createBlueStyle());
        styles.put(R.drawable.header_eight, createDefaultStyle());
        styles.put(R.drawable.header_ten, createPaleStyle());
        styles.put(R.drawable.header_nine, createCreamStyle());
        styles.put(R.drawable.nav_header, createNavyStyle());

    }


    /**
     * Slot 0 is the upper block (offsetY 16, height 43), slot 1 is a centred band at offsetY 74,
     * and slot 2 is a strip at offsetY 96 with height 4, so it ends at 100.
     */
    private StyleSet createDefaultStyle() {
        StyleSet styleSet = new StyleSet();

        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFF00;   // bright gold
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 5;
        style1.offsetY = 16;
        style1.widthPercent = 90;
        style1.heightPercent = 43;
        style1.bold = true;
        style1.sizeScale = 0.4f;
        setShadow(style1, 0xFF000000, 5, 6, 4);
        // Six-digit strings parse as fully opaque colours, so this three-stop gradient has no
        // transparency.
        style1.gradientColors = new int[]{
                Color.parseColor("#ffff00"),
                Color.parseColor("#ffff88"),
                Color.parseColor("#ddcc00")
        };
        // Specs must be added in index order 0, 1, 2: ArrayList.add(index, e) throws
        // IndexOutOfBoundsException when the index is larger than the current size.
        styleSet.add(0, style1);

        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 0;
        style2.offsetY = 74;
        style2.widthPercent = 100;
        style2.heightPercent = 6;
        style2.sizeScale = .5f;
        style2.bold = true;
        style2.alignment = Layout.Alignment.ALIGN_CENTER;
        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        style3.textColor = 0xFFFFFFFF;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 2;
        style3.offsetY = 96;
        style3.widthPercent = 98;
        style3.heightPercent = 4;
        style3.sizeScale = .5f;
        styleSet.add(2, style3);
        // Setting alignment after add still takes effect, because the list holds this same object
        // and not a copy.
        style3.alignment = Layout.Alignment.ALIGN_NORMAL;
        return styleSet;
    }

    /**
     * Pairs a two-stop white-to-grey gradient on slot 0 with a gold, centred slot 1. No shadow is
     * set, so all shadow fields keep their StyleSpec default of 0.
     */
    private StyleSet createLightStyle() {
        StyleSet styleSet = new StyleSet();

        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFFFF;
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 5;
        style1.offsetY = 10;
        style1.widthPercent = 90;
        style1.heightPercent = 48;
        style1.bold = true;
        style1.gradientColors = new int[]{
                Color.parseColor("#ffffff"),
                Color.parseColor("#dddddd"),
        };
        style1.sizeScale = 0.5f;
        styleSet.add(0, style1);

        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFF00; // gold
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 0;
        style2.offsetY = 72;
        style2.widthPercent = 100;
        style2.heightPercent = 7;
        style2.sizeScale = .5f;
        style2.bold = true;
        style2.alignment = Layout.Alignment.ALIGN_CENTER;
        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        style3.textColor = 0xFFFFFFFF;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 2;
        style3.offsetY = 94;
        style3.widthPercent = 100;
        style3.heightPercent = 4;
        style3.sizeScale = .5f;
        // Gives slot 3 a rectangle backing with corner radius 50 and thickness 0, built through
        // createShape.
        style3.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#ef5003"), 50, 0);
        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_NORMAL;

        return styleSet;
    }

    /**
     * The shadow values are assigned field by field rather than through setShadow. The result is
     * the same, with radius 15 and offsets 16 and 6.
     */
    private StyleSet createPaleStyle() {
        StyleSet styleSet = new StyleSet();

        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFFFF;
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 9;
        style1.offsetY = 25;
        style1.shadowColor = 0xFF000000;
        style1.shadowRadius = 15;
        style1.shadowDx = 16;
        style1.shadowDy = 6;
        style1.widthPercent = 82;
        style1.heightPercent = 44;
        style1.bold = true;
        style1.sizeScale = 0.5f;
        // Eight-digit strings are read by Color.parseColor with the alpha byte first.
        style1.gradientColors = new int[]{
                Color.parseColor("#FFfeFeFF"),
                Color.parseColor("#FFB6BFC7"),

        };
        styleSet.add(0, style1);


        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 9;
        style2.offsetY = 84;
        style2.widthPercent = 86;
        style2.heightPercent = 6;
        style2.sizeScale = 0.5f;

        style2.italic = true;
        style2.bold = true;
        // Backing rectangle with radius 400 and thickness 0; its colour string has an alpha byte
        // below full, so it is translucent.
        style2.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#78FC7303"), 400, 0);
        style2.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        // The top byte of an Android colour int is alpha, and a value below 0xFF makes this text
        // partly transparent.
        style3.textColor = 0xdCffffff;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 2;
        style3.offsetY = 85;
        style3.widthPercent = 100;
        style3.heightPercent = 4;
        style3.sizeScale = 0.5f;
        style3.italic = true;
        style3.bold = true;

        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_NORMAL;

        return styleSet;
    }

    /**
     * Slot 0 stacks a rectangle backing with thickness 10 under a two-stop gradient; slots 1 and 2
     * carry no gradient, so applyStyle sets their flipped to false.
     */
    private StyleSet createGoldStyle() {
        StyleSet styleSet = new StyleSet();
        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFF00;   // bright gold
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 8;
        style1.offsetY = 30;
        style1.widthPercent = 84;
        style1.heightPercent = 40;

        style1.bold = true;
        style1.sizeScale = 0.5f;
        style1.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#40000000"), 400, 10);
        style1.gradientColors = new int[]{
                Color.parseColor("#ffff00"),
                Color.parseColor("#ddcc00")
        };
        styleSet.add(0, style1);

        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 0;
        style2.offsetY = 80;
        style2.widthPercent = 100;
        style2.heightPercent = 6;
        style2.sizeScale = .5f;
        style2.italic = true;

        // Translucent dark backing with radius 100, a smaller radius than the 400 used by most
        // other backings.
        style2.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#55000000"), 100, 0);
        style2.alignment = Layout.Alignment.ALIGN_CENTER;

        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        style3.textColor = 0xFFFFFFFF;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 0;
        style3.offsetY = 94;
        style3.widthPercent = 98;
        style3.heightPercent = 5;
        style3.sizeScale = .5f;

        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        return styleSet;
    }

    /**
     * Unlike the default set, slot 1 sits near the top (offsetY 8), while slot 2 stays at the
     * bottom (offsetY 94).
     */
    private StyleSet createBrownStyle() {
        StyleSet styleSet = new StyleSet();

        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFF00;   // bright gold
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 6;
        style1.offsetY = 30;
        style1.widthPercent = 88;
        style1.heightPercent = 40;
        style1.bold = true;
        style1.sizeScale = 0.5f;
        setShadow(style1, 0xFF000000, 5, 6, 4);
        style1.gradientColors = new int[]{
                Color.parseColor("#ffff00"),
                Color.parseColor("#ffff88"),
                Color.parseColor("#ddcc00")
        };
        styleSet.add(0, style1);

        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 0;
        style2.offsetY = 8;
        style2.widthPercent = 100;
        style2.heightPercent = 6;
        style2.sizeScale = .5f;
        style2.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#cFA45D2E"), 400, 0);
        style2.alignment = Layout.Alignment.ALIGN_CENTER;
        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        style3.textColor = 0xFFFFFFFF;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 0;
        style3.offsetY = 94;
        style3.widthPercent = 98;
        style3.heightPercent = 5;
        style3.sizeScale = .5f;


        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        return styleSet;
    }

    /**
     * Shared by two drawable ids, each with its own instance. Slot 0 has no shadow, so its shadow
     * fields stay 0 and applyStyle copies those zeros.
     */
    private StyleSet createAmberStyle() {

        StyleSet styleSet = new StyleSet();

        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFF00;
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 6;
        style1.offsetY = 26;
        style1.widthPercent = 88;
        style1.heightPercent = 40;
        style1.bold = true;
        style1.sizeScale = 0.4f;

        style1.gradientColors = new int[]{
                Color.parseColor("#ffff00"),
                Color.parseColor("#ffff88"),
                Color.parseColor("#ddcc00")
        };
        styleSet.add(0, style1);


        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 0;
        style2.offsetY = 80;
        style2.widthPercent = 100;
        style2.heightPercent = 6;
        style2.sizeScale = .5f;
        style2.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#40F2AE61"), 400, 0);
        style2.alignment = Layout.Alignment.ALIGN_CENTER;
        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        style3.textColor = 0xFFFFFFFF;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 0;
        style3.offsetY = 94;
        style3.widthPercent = 98;
        style3.heightPercent = 5;
        style3.sizeScale = .5f;


        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        return styleSet;
    }

    /**
     * Slot 0 starts lower than in most sets (offsetY 40, height 34, so it ends at 74). Slot 1 sits
     * at offsetY 5 and slot 2 at offsetY 96.
     */
    private StyleSet createSilverStyle() {
        StyleSet styleSet = new StyleSet();
        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFF00;   // bright gold
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 5;
        style1.offsetY = 40;
        style1.shadowColor = 0xFF000000;
        style1.shadowRadius = 5;
        style1.shadowDx = 6;
        style1.shadowDy = 4;
        style1.widthPercent = 90;
        style1.heightPercent = 34;
        style1.bold = true;
        style1.sizeScale = 0.4f;
        style1.gradientColors = new int[]{
                Color.parseColor("#ffffff"),
                Color.parseColor("#cccccd"),

        };
        styleSet.add(0, style1);


        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 0;
        style2.offsetY = 5;
        style2.widthPercent = 100;
        style2.heightPercent = 6;
        style2.sizeScale = .5f;
        style2.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#6CF9A264"), 400, 0);
        style2.alignment = Layout.Alignment.ALIGN_CENTER;

        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        // Partly transparent text colour, following the same alpha-first layout as the other 0xdC
        // value.
        style3.textColor = 0xdCF9A264;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 2;
        style3.offsetY = 96;
        style3.widthPercent = 100;
        style3.heightPercent = 3;
        style3.sizeScale = 0.5f;
        style3.italic = true;
        style3.bold = true;
        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_NORMAL;
        return styleSet;
    }

    /**
     * The shadow has offsetY 0, so it falls only sideways (offsetX 10). Slots 1 and 2 both sit
     * near the top, at offsetY 6 and 7.
     */
    private StyleSet createBlueStyle() {

        StyleSet styleSet = new StyleSet();

        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFFFF;   // white
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 9;
        style1.offsetY = 25;
        style1.shadowColor = 0xFF000000;
        style1.shadowRadius = 10;
        style1.shadowDx = 10;
        style1.shadowDy = 0;
        style1.widthPercent = 82;
        style1.heightPercent = 44;
        style1.bold = true;
        style1.sizeScale = 0.4f;
        style1.gradientColors = new int[]{
                Color.parseColor("#ffffff"),
                Color.parseColor("#cccccd"),
        };
        styleSet.add(0, style1);

        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 9;
        style2.offsetY = 6;
        style2.widthPercent = 86;
        style2.heightPercent = 6;
        style2.sizeScale = 0.5f;

        style2.italic = true;
        style2.bold = true;
        style2.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#B555BAF9"), 400, 0);
        style2.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        style3.textColor = 0xdCffffff;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 2;
        style3.offsetY = 7;
        style3.widthPercent = 100;
        style3.heightPercent = 4;
        style3.sizeScale = 0.5f;
        style3.italic = true;
        style3.bold = true;
        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_NORMAL;

        return styleSet;

    }

    /**
     * Slot 1 is placed at offsetY 94 and slot 2 at offsetY 3, the reverse of the default set's
     * order of positions.
     */
    private StyleSet createNavyStyle() {
        StyleSet styleSet = new StyleSet();

        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFF00;   // bright gold
        style1.strokeColor = 0xFF000000;

        style1.offsetX = 5;
        style1.offsetY = 40;
        style1.widthPercent = 90;
        style1.heightPercent = 43;
        style1.bold = true;
        style1.sizeScale = 0.5f;
        setShadow(style1, 0xFF000000, 5, 6, 4);
        style1.gradientColors = new int[]{
                Color.parseColor("#ffff00"),
                Color.parseColor("#ffff88"),
                Color.parseColor("#ddcc00")
        };
        styleSet.add(0, style1);

        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 0;
        style2.offsetY = 94;
        style2.widthPercent = 100;
        style2.heightPercent = 6;
        style2.sizeScale = .5f;
        style2.bold = true;
        style2.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#6B0E6DBA"), 400, 0);
        style2.alignment = Layout.Alignment.ALIGN_CENTER;
        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        style3.textColor = 0xFFFFFFFF;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 0;
        style3.offsetY = 3;
        style3.widthPercent = 98;
        style3.heightPercent = 5;
        style3.sizeScale = .5f;


        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        return styleSet;
    }

    /**
     * Slot 0 uses sizeScale 0.8, larger than the 0.4 or 0.5 used everywhere else. Its alignment is
     * set before add, unlike the slot 3 specs, which get theirs afterwards.
     */
    private StyleSet createCreamStyle() {
        StyleSet styleSet = new StyleSet();

        // Style 1
        StyleSpec style1 = new StyleSpec();
        style1.textColor = 0xFFFFFF00;   // bright gold
        style1.strokeColor = 0xFF000000;
        style1.offsetX = 15;
        style1.offsetY = 40;
        style1.widthPercent = 80;
        style1.heightPercent = 46;
        style1.bold = true;
        style1.sizeScale = 0.8f;
        style1.alignment = Layout.Alignment.ALIGN_NORMAL;
        style1.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#50ffef88"), 400, 10);

        style1.gradientColors = new int[]{
                Color.parseColor("#ffffff"),
                Color.parseColor("#dedede"),

        };
        styleSet.add(0, style1);

        // Style 2
        StyleSpec style2 = new StyleSpec();
        style2.textColor = 0xFFFFFFFF;
        style2.strokeColor = 0xFF000000;
        style2.offsetX = 0;
        style2.offsetY = 3;
        style2.widthPercent = 96;
        style2.heightPercent = 6;
        style2.sizeScale = .5f;
        style2.shape = createShape(TextItem.ShapeType.RECTANGLE, Color.parseColor("#40F2AE61"), 400, 0);
        style2.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        styleSet.add(1, style2);

        // Style 3
        StyleSpec style3 = new StyleSpec();
        style3.textColor = 0xFFFFFFFF;
        style3.strokeColor = 0xFF000000;
        style3.offsetX = 0;
        style3.offsetY = 94;
        style3.widthPercent = 98;
        style3.heightPercent = 5;
        style3.sizeScale = .5f;


        styleSet.add(2, style3);
        style3.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        return styleSet;
    }


    /**
     * Returns the cached object itself, not a copy. An unknown id, for example one for a drawable
     * missing from the map, gives the default set stored under key 0.
     */
    public StyleSet getStyle(int drawableId) {
        if (styles.containsKey(drawableId)) return styles.get(drawableId);
        return styles.get(0);
    }

    /**
     * The int radius is widened to float for setRadius; the thickness passes through unchanged.
     */
    private TextItem.TextShadow createShape(TextItem.ShapeType shape, int color, int radius, int thickness) {
        TextItem.TextShadow s = new TextItem.TextShadow();
        s.setColor(color);
        s.shape = shape;
        s.setRadius((float) radius);
        s.setThickness(thickness);
        return s;
    }


    /**
     * A non-static inner class, so each instance needs an enclosing HeaderStyles; the factory
     * methods above create them. The field defaults apply wherever a factory does not assign a
     * value.
     */
    public class StyleSpec {
        public int textColor;
        public int offsetX = 5;
        public int offsetY = 5;
        public int widthPercent = 60;
        public int heightPercent = 50;
        public TextItem.TextShadow shape = null;
        public int[] gradientColors = null;
        /**
         * The default is white, but every factory shown sets it to black.
         */
        public int strokeColor = Color.WHITE;
        /**
         * Stays 0 unless set; every spec built here sets it to 0.4, 0.5 or 0.8.
         */
        public float sizeScale = 0;
        public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        public boolean bold = false, italic = false, underline = false;
        /**
         * All default to 0, so a spec without explicit shadow values carries a zero shadow colour
         * and zero offsets into applyStyle.
         */
        public int alpha = 0, shadowRadius = 0, shadowDx = 0, shadowDy = 0, shadowColor = 0;

    }

    /**
     * An ordered list in which position i is the style for text item i.
     */
    public class StyleSet {

        private ArrayList<StyleSpec> specs = new ArrayList<StyleSpec>();


        public void add(int index, StyleSpec spec) {
            // Inserts at the position and shifts any later specs right; it does not replace an
            // existing entry.
            specs.add(index, spec);
        }

        /**
         * Matches items to specs by index and stops styling when specs run out: with 5 items and 3
         * specs, items 0 to 2 are styled and items 3 and 4 keep their fields. With 2 items, spec 2
         * goes unused.
         */
        public void applyAll(ArrayList<TextItem> textItems) {
            for (int i = 0; i < textItems.size(); i++) {
                if (i < specs.size()) {
                    applyStyle(textItems.get(i), specs.get(i));

                }
            }
        }

    }

}
