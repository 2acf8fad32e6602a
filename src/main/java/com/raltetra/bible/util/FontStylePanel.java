/*
 * Panel for editing the style of a text item: a font picker, text and stroke color pickers, a
 * stroke-size slider, and a bar of bold, italic, underline and alignment controls. initView builds
 * every view in code and fills fontItems from App's font map; that same list backs the font
 * dialog's adapter. onItemSelected2 pushes a TextItem's values into the controls. User edits flow
 * the other way: switches, alignment buttons and a font pick all go through
 * onAlignmentOrStyleClicked, which reports the complete current style to the inherited
 * onActionListener. Color and stroke-size changes go to separate listener objects that are handed
 * this panel.
 */
package com.raltetra.bible.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.raltetra.bible.App;
import com.raltetra.bible.widgets.TitleTextView;
import com.king.james.bible.kjv.offline.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

public class FontStylePanel extends ActionWidget implements AdapterView.OnItemSelectedListener {

    public static ArrayList<String> fontFileNames = new ArrayList<>(Arrays.asList("Default Bold", "Default",

            "A0ADDISABEBAUNICODE_3.TTF",
            "A0TESFAUNICODE_3.TTF",
            "Addis.ttf",
            "Dire_Dawa.ttf",
            "fantuwua.ttf",
            "goffer.ttf",
            "hiwua.ttf",
            "jiret.ttf",
            "tint.ttf",
            "Transformers Movie.ttf",
            "washrab.ttf",
            "NYALA.TTF",
            "wookianos.ttf",
            "yebse.ttf",
            "yigezubisratgothic.ttf",
            "zelan.ttf",
            "Bleeding_Cowboys.ttf",
            "Brush Script.ttf",
            "garto16.ttf",
            "LOKICOLA.TTF",
            "Organo.ttf",
            "WildBasic_free.otf",
            "City of Light.ttf"

    ));


    /**
     * Holds 25 entries, the same count as fontFileNames. Wherever an entry is Latin text, it
     * equals the fontFileNames entry at the same index.
     */
    public static ArrayList<String> fontDisplayNames = new ArrayList<>(Arrays.asList("Default Bold", "Default",

            "\u12a0\u12f2\u1235 \u12a0\u1260\u1263",
            "\u1270\u1235\u134b",
            "\u12a0\u12f2\u1235",
            "\u12f5\u122c \u12f3\u12cb",
            "\u134b\u1295\u1275\u12cb",
            "\u130e\u1348\u122d",
            "\u1205\u12cb",
            "\u1305\u1228\u1275",
            "\u1325\u1295\u1275",
            "Transformers Movie.ttf",
            "\u12cb\u123d\u122b",
            "\u1292\u12eb\u120b",
            "\u12cd\u1245\u12eb\u1296",
            "\u12e8\u1265\u1235",
            "\u12ed\u1308\u12d9 \u1265\u1235\u122b\u1275",
            "\u12d8\u120b\u1295",
            "Bleeding_Cowboys.ttf",
            "Brush Script.ttf",
            "garto16.ttf",
            "LOKICOLA.TTF",
            "Organo.ttf",
            "WildBasic_free.otf",
            "City of Light.ttf"
    ));

    private TextView fontPreview;
    private LinearLayout styleBar;

    private ImageButton alignLeftButton;
    private ImageButton alignRightButton;
    private ImageButton alignCenterButton;

    /**
     * The TextItem last passed to onItemSelected2. It may be null, and the stroke color picker
     * then starts from black.
     */
    TextItem settings;
    TitleTextView textColorButton;
    TitleTextView strokeColorButton;

    /**
     * These drawables are kept so that a new color can be applied with setColor on the drawable
     * that is already shown.
     */
    ColorDrawable textColorDrawable;
    ColorDrawable strokeColorDrawable;
    private MaterialDialog fontDialog;

    private AppCompatSeekBar strokeSizeBar;
    private TextView strokeSizeLabel;


    /**
     * The font sent with every onStyleChanged call. It is set by a pick in the font dialog or from
     * a TextItem's effect in onItemSelected2.
     */
    private FontItem selectedFont;
    private ArrayList<FontItem> fontItems;
    /**
     * Index into fontItems. initView reads it, at 0, for the first preview text, and indexOfFont
     * can set it to -1 when there is no match.
     */
    private int selectedIndex = 0;

    private SwitchCompat boldSwitch;
    private SwitchCompat italicSwitch;
    private SwitchCompat underlineSwitch;

    /**
     * Set from a TextItem in onItemSelected2, or by an alignment button through selectAlignment.
     */
    private Layout.Alignment alignment;
    private int boldId = 1034353;
    private int italicId = 103439912;
    private int underlineId = 10390289;
    /**
     * These three are final because selectAlignment uses them as switch case labels, which must be
     * compile-time constants. They are also set as the alignment buttons' ids, so view.getId()
     * maps a click back to its alignment.
     */
    private final int alignCenterId = 803187179;
    private final int alignNormalId = 820390289;
    private final int alignOppositeId = 920399639;

    private ImageButton emphasizeButton;

    private int paddingId = 10390129;
    private FontListAdapter fontListAdapter;

    /**
     * Exposes the emphasize button so a caller can attach its click handling, since initView sets
     * no listener on it.
     */
    public ImageButton getEmphasizeButton() {
        return emphasizeButton;
    }

    /**
     * The entire view tree is built here, so every control field is non-null once construction
     * ends.
     */
    public FontStylePanel(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Starts as white and is replaced by the TextItem's color in onItemSelected2.
     */
    int textColor = Color.WHITE;
    private FontSource fontSource;


    /**
     * A new dialog is built on every open and kept in fontDialog, so the font-pick callback in
     * initView can dismiss it and clear the field.
     */
    private void showFontDialog() {
        fontDialog = createFontDialog();
        fontDialog.show();
    }

    /**
     * The picker opens on the current textColor; TextColorListener gets this panel so it can act
     * on the chosen color.
     */
    private void showTextColorPicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), textColor, true,
                new TextColorListener(this));
        dialog.show();
    }

    /**
     * The picker starts from the current item's outline color, or from black when no item has been
     * set.
     */
    private void showStrokeColorPicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), settings != null ? settings.outlineColor : Color.BLACK, true,
                new StrokeColorListener(this));
        dialog.show();
    }


    /**
     * Exactly one of the three alignment buttons is marked selected to match alignment. Any other
     * alignment value leaves all three buttons as they were.
     */
    private void updateAlignmentButtons() {
        switch (alignment) {
            case ALIGN_CENTER:
                alignCenterButton.setSelected(true);
                alignRightButton.setSelected(false);
                alignLeftButton.setSelected(false);
                break;
            case ALIGN_NORMAL:
                alignCenterButton.setSelected(false);
                alignRightButton.setSelected(false);
                alignLeftButton.setSelected(true);
                break;
            case ALIGN_OPPOSITE:
                alignCenterButton.setSelected(false);
                alignRightButton.setSelected(true);
                alignLeftButton.setSelected(false);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fontSource.getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Every row of the dialog is drawn by the shared fontListAdapter. Its click callback, set in
     * initView, applies the choice and closes the dialog.
     */
    private MaterialDialog createFontDialog() {
        CharSequence[] names = new CharSequence[fontItems.size()];
        for (int i = 0; i < fontItems.size(); ++i) {
            FontItem font = fontItems.get(i);
            // A null entry appears as "Error" instead of throwing when its name is read.
            if (font == null) {
                names[i] = "Error";
            } else {
                names[i] = font.name;
            }
        }

        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(getContext());

        mBuilder.items(names);
        mBuilder.adapter(fontListAdapter, new LinearLayoutManager(getContext()));

        mBuilder.alwaysCallSingleChoiceCallback();
        mBuilder.positiveText("OK");
        mBuilder.negativeText("CANCEL");
        // OK only closes the dialog, because a pick has already been applied when its row was
        // clicked.
        mBuilder.onPositive((dialog, which) -> dialog.dismiss());

        return mBuilder.build();
    }

    /**
     * Mutable holder for a font. typeface starts null and is filled in by FontListAdapter on first
     * bind. fallbackFont is static and is set up when this class is first loaded, by looking up
     * App's current font by name, so App's instance must be reachable before FontItem is first
     * used.
     */
    public static class FontItem {
        public Typeface typeface;

        public boolean fromSdCard = false;
        public static FontItem fallbackFont = App.Companion.getInstance().getFontByName(App.Companion.getInstance().getCurrentFont());

        public File file;
        public String sampleText = "sample";
        public String name;


    }

    /**
     * Appends every value of App's font map in the map's iteration order. That order decides the
     * row positions and the index that the font-pick callback uses.
     */
    private void loadFontItems() {
        for (Map.Entry<String, FontItem> font : App.Companion.getFonts().entrySet()) {
            fontItems.add(font.getValue());
        }
    }

    /**
     * Forwards the current settings, which may be null, to the listener inherited from
     * ActionWidget.
     */
    final void onStyleButtonClicked(View view) {
        if (onActionListener != null) {
            onActionListener.onItemSelected2(settings);
        }
    }

    /**
     * A null view, as passed after a font pick, keeps the current alignment. Ids that match no
     * case also keep it; clicking the bold switch, for example, has id 1034353, hits no case, and
     * returns alignment unchanged without touching the buttons.
     */
    private Layout.Alignment selectAlignment(View view) {
        if (view == null) {
            return alignment;
        }
        switch (view.getId()) {
            case alignCenterId:
                alignment = Layout.Alignment.ALIGN_CENTER;
                updateAlignmentButtons();
                break;
            case alignNormalId:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                updateAlignmentButtons();
                break;
            case alignOppositeId:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                updateAlignmentButtons();
                break;

        }
        return alignment;
    }

    /**
     * Sends the full style on every change: the checked state of all three switches read right
     * now, textColor, and the alignment from selectAlignment. The fifth argument is always false.
     */
    final void onAlignmentOrStyleClicked(View view) {
        if (onActionListener != null) {
            onActionListener.onStyleChanged(selectedFont,
                    boldSwitch.isChecked(),
                    italicSwitch.isChecked(),
                    underlineSwitch.isChecked(), false,
                    textColor, selectAlignment(view));
        }
    }

    /**
     * Only the preview label changes. selectedFont, its typeface and selectedIndex stay as they
     * are.
     */
    @SuppressLint("SetTextI18n")
    public void setFont(FontItem item) {
        if (item == null) {
            return;
        }
        fontPreview.setText(item.name + " ▼");
    }

    public void hideStyleBar() {
        if (styleBar != null) {
            styleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here: fontItems must be filled before the adapter wraps it and before the last
     * lines read fontItems.get(selectedIndex). With an empty font map, that get(0) throws
     * IndexOutOfBoundsException.
     */
    private void initView(Context context) {
        fontItems = new ArrayList<>();
        loadFontItems();
        fontListAdapter = new FontListAdapter(fontItems);

        // Clicks that resolve to NO_POSITION are ignored. A valid pick updates the index, font and
        // preview, closes and clears the dialog, then reports the style with a null view so the
        // alignment stays as it was.
        fontListAdapter.setOnFontSelectedListener((position, item) -> {
            if (position != RecyclerView.NO_POSITION) {
                selectedIndex = position;
                selectedFont = fontItems.get(position);
                fontPreview.setText(selectedFont.name + " ▼");
                fontPreview.setTypeface(selectedFont.typeface);
                if (fontDialog != null) {
                    fontDialog.dismiss();
                    fontDialog = null;
                }
                onAlignmentOrStyleClicked(null);
            }
        });

        setOrientation(VERTICAL);
        TextView headerView = new TextView(context);
        headerView.setText("Font");
        headerView.getPaint().setFakeBoldText(true);
        dpToPixels(3, getResources());
        int fourDp = dpToPixels(4, getResources());
        int twoDp = dpToPixels(2, getResources());

        addView(headerView);
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        btnLayoutParams.weight = 1;
        btnLayoutParams.rightMargin = dpToPixels(4, getResources());
        LinearLayout.LayoutParams fontPreviewParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        fontPreviewParams.weight = 1;
        fontPreviewParams.topMargin = fourDp;
        fontPreviewParams.bottomMargin = twoDp;

        LinearLayout.LayoutParams textColorButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textColorButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        textColorButtonParams.bottomMargin = fourDp;
        // One fixed 48x40dp params object is shared by both color buttons, which keeps them the
        // same size and centered vertically in the font row.
        LinearLayout.LayoutParams colorPickerBtnParams = new LinearLayout.LayoutParams(DrawingView.dpToPx(48, context.getResources()), DrawingView.dpToPx(40, context.getResources()));
        colorPickerBtnParams.gravity = Gravity.CENTER_VERTICAL;
        colorPickerBtnParams.leftMargin = fourDp;
        textColorButton = new TitleTextView(getContext());
        textColorButton.setPadding(twoDp, twoDp, twoDp, twoDp);
        textColorButton.setBackgroundColor(Color.DKGRAY);
        textColorButton.setTitle("COLOR");
        textColorDrawable = new ColorDrawable(textColor);
        textColorButton.setImageDrawable(textColorDrawable);
        textColorButton.setOnClickListener(v -> showTextColorPicker());
        strokeColorButton = new TitleTextView(getContext());
        strokeColorDrawable = new ColorDrawable(Color.BLACK);
        strokeColorButton.setTitle("STROKE");
        strokeColorButton.setPadding(twoDp, twoDp, twoDp, twoDp);
        strokeColorButton.setBackgroundColor(Color.DKGRAY);
        strokeColorButton.setImageDrawable(strokeColorDrawable);
        strokeColorButton.setOnClickListener(v -> showStrokeColorPicker());

        strokeSizeBar = new AppCompatSeekBar(getContext());
        // The range is 0 to 100. onItemSelected2 sets progress to settings.rotation times 100,
        // truncated, so a rotation of 0.357 shows as 35.
        strokeSizeBar.setMax(100);
        // setSplitTrack exists on seek bars only from API 21 (Lollipop), so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            strokeSizeBar.setSplitTrack(true);
        }

        strokeSizeBar.setOnSeekBarChangeListener(new StrokeSizeListener(this));


        // The font row: fontPreviewParams gives the preview weight 1 over a zero base width, so it
        // takes all the space left beside the two fixed-size color buttons.
        LinearLayout fontItemContainer = new LinearLayout(context);
        fontItemContainer.setOrientation(HORIZONTAL);
        fontPreview = new TextView(context);
        fontPreview.setTextSize(17f);
        fontPreview.setClickable(true);
        fontPreview.setPadding(dpToPixels(5, getResources()), dpToPixels(8, getResources()), dpToPixels(5, getResources()), dpToPixels(8, getResources()));
        fontPreview.setOnClickListener(v -> showFontDialog());
        strokeSizeLabel = new TextView(getContext());
        strokeSizeLabel.setText("Stroke size");
        fontItemContainer.addView(fontPreview, fontPreviewParams);
        fontItemContainer.addView(strokeColorButton, colorPickerBtnParams);
        fontItemContainer.addView(textColorButton, colorPickerBtnParams);
        addView(fontItemContainer);

        addView(strokeSizeLabel);
        LinearLayout.LayoutParams strokeSizeBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(36, getResources()));
        strokeSizeBarParams.gravity = Gravity.CENTER_VERTICAL;
        addView(strokeSizeBar, strokeSizeBarParams);


        // One listener serves all three switches and all three alignment buttons; selectAlignment
        // tells them apart by view id.
        OnClickListener styleButtonListener = v -> onAlignmentOrStyleClicked(v);

        styleBar = new LinearLayout(context);
        styleBar.setOrientation(HORIZONTAL);
        boldSwitch = new SwitchCompat(context);
        boldSwitch.setTextOff("B");
        boldSwitch.setTextOn("B");
        boldSwitch.setText("B");
        boldSwitch.setId(boldId);
        boldSwitch.setOnClickListener(styleButtonListener);
        styleBar.addView(boldSwitch, btnLayoutParams);
        italicSwitch = new SwitchCompat(context);
        italicSwitch.setTextOff("I");
        italicSwitch.setTextOn("I");
        italicSwitch.setId(italicId);
        italicSwitch.setOnClickListener(styleButtonListener);
        italicSwitch.setText("I");
        styleBar.addView(italicSwitch, btnLayoutParams);
        underlineSwitch = new SwitchCompat(context);
        underlineSwitch.setTextOff("U");
        underlineSwitch.setTextOn("U");
        underlineSwitch.setId(underlineId);
        underlineSwitch.setOnClickListener(styleButtonListener);
        underlineSwitch.setText("U");
        styleBar.addView(underlineSwitch, btnLayoutParams);
        alignLeftButton = new ImageButton(getContext().getApplicationContext());
        alignLeftButton.setImageResource(R.drawable.ic_action_align_left);
        alignLeftButton.setOnClickListener(styleButtonListener);
        alignLeftButton.setBackgroundResource(R.drawable.selectable_button);
        alignLeftButton.setId(alignNormalId);
        styleBar.addView(alignLeftButton, btnLayoutParams);
        alignCenterButton = new ImageButton(getContext().getApplicationContext());
        alignCenterButton.setImageResource(R.drawable.ic_action_align_center);
        alignCenterButton.setOnClickListener(styleButtonListener);
        alignCenterButton.setBackgroundResource(R.drawable.selectable_button);
        alignCenterButton.setId(alignCenterId);
        styleBar.addView(alignCenterButton, btnLayoutParams);
        alignRightButton = new ImageButton(getContext().getApplicationContext());
        alignRightButton.setImageResource(R.drawable.ic_action_align_right);
        alignRightButton.setOnClickListener(styleButtonListener);
        alignRightButton.setBackgroundResource(R.drawable.selectable_button);
        alignRightButton.setId(alignOppositeId);
        styleBar.addView(alignRightButton, btnLayoutParams);
        emphasizeButton = new ImageButton(getContext().getApplicationContext());
        emphasizeButton.setImageResource(R.drawable.ic_action_emphasize);
        emphasizeButton.setContentDescription("Experimental feature to emphasize on word or phrase");
        emphasizeButton.setBackgroundResource(R.drawable.selectable_button);
        styleBar.addView(emphasizeButton, btnLayoutParams);

        addView(styleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(dpToPixels(6, getResources()), dpToPixels(6, getResources()), dpToPixels(6, getResources()), dpToPixels(6, getResources()));

        // The first preview text comes from the first loaded font, because selectedIndex is still
        // 0.
        fontPreview.setText(fontItems.get(selectedIndex).name + " ▼");
        createFontDialog();
    }

    /**
     * Matches by typeface reference, not by name, and returns the first hit. A font whose typeface
     * is still null therefore matches the first item with a null typeface. A null font, a missing
     * or empty list, or no match gives -1.
     */
    private int indexOfFont(FontItem font) {
        if (fontItems == null || fontItems.size() == 0 || font == null) {
            return -1;
        }
        for (int i = 0; i < fontItems.size(); ++i) {
            FontItem fontItem = fontItems.get(i);
            if (fontItem.typeface == font.typeface) {
                return i;
            }
        }

        return -1;
    }

    /**
     * settings is stored even when newItem is null; in that case the method returns and leaves all
     * controls as they were. Otherwise the controls show the item's values, and the item's effect
     * serves as the font.
     */
    public void onItemSelected2(TextItem newItem) {
        settings = newItem;

        if (newItem == null) {
            return;
        }

        textColor = settings.color;
        selectedFont = settings.effect;
        textColorDrawable.setColor(textColor);
        textColorButton.setImageDrawable(textColorDrawable);
        strokeColorDrawable.setColor(settings.outlineColor);
        strokeColorButton.setImageDrawable(strokeColorDrawable);
        strokeSizeBar.setProgress((int) (settings.rotation * 100f));
        // With no font on the item, the first loaded font is used, as long as any are loaded.
        if (selectedFont == null && fontItems != null && fontItems.size() > 0) {
            selectedFont = fontItems.get(0);
        }

        selectedIndex = indexOfFont(selectedFont);
        fontPreview.setText(selectedFont.name + "  ▼");

        fontPreview.setTypeface(selectedFont.typeface);

        boldSwitch.setChecked(newItem.bold);
        italicSwitch.setChecked(newItem.italic);
        underlineSwitch.setChecked(newItem.underline);
        // Alignment is taken from the item before the buttons are refreshed, so exactly one
        // alignment button matches it.
        alignment = newItem.alignment;
        updateAlignmentButtons();
    }

    /**
     * Only the color buttons and the stroke-size label and bar are toggled. The font preview and
     * the style bar stay visible.
     */
    public void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        textColorButton.setVisibility(visibility);
        strokeColorButton.setVisibility(visibility);
        strokeSizeBar.setVisibility(visibility);
        strokeSizeLabel.setVisibility(visibility);
    }
}
