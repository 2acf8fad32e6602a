/*
 * Builds an on-screen keyboard: a top row of eleven keys, then four rows that lay out the
 * codePoints table eleven to a row and end with the specialKeys. Each key is a Button whose
 * touches come to onTouch. A press goes to onKeyPressed, which either types into the EditText set
 * by attachTo or fills the top row with forms derived from the pressed key's code point, so a
 * following top-row press can replace the letter just typed. attachTo wires the field's touch and
 * focus listeners to show and hide this view and keeps the system input method hidden; release
 * strips listeners and child views. build must set up topRow and codeByViewId before any press.
 */
package com.raltetra.bible.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltetra.bible.App;
import com.raltetra.bible.Skin;
import com.king.james.bible.kjv.offline.R;

public class GeezKeyboard extends LinearLayout implements View.OnTouchListener {

    /**
     * Font from the app's current font setting, set in build and applied to every key.
     */
    Typeface typeface;
    /**
     * Weight 1 with wrap-content width, so the keys in a row share its width evenly.
     */
    LinearLayout.LayoutParams keyParams;
    /**
     * Zero height with weight 1, so the weighted rows share the keyboard's height evenly.
     */
    LinearLayout.LayoutParams rowParams;

    /**
     * Field that key presses type into; set by attachTo and cleared by release or attachTo(null).
     */
    EditText targetField;
    /**
     * Holds eleven buttons. The first ten show forms of the last pressed letter or number key, and
     * the eleventh hides the keyboard.
     */
    LinearLayout topRow;
    LinearLayout extraRow;
    /**
     * Maps each letter key's view id to the code point it types, so onKeyPressed can derive forms
     * from the pressed key.
     */
    SparseIntArray codeByViewId;
    /**
     * Laid out in order, eleven per row. The last four entries land in the fourth row, and the
     * second-to-last one is tagged as the number key.
     */
    Integer[] codePoints = { 0x1200 , 0x1208 , 0x1210 , 0x1218 ,0x1220 , 0x1228 , 0x1230 ,0x1238 , 0x1240 ,0x1260 , 0x1268 ,0x1270 , 0x1278  , 0x1280 , 0x1290 , 0x1298 , 0x12a0 , 0x12a8 , 0x12b8 ,0x12c8 , 0x12d0 , 0x12d8 , 0x12e0 , 0x12e8 , 0x12f0 , 0x1300 , 0x1308 , 0x1320 , 0x1328 , 0x1330, 0x1338, 0x1340, 0x1348, 0x1350, 0x1360, 0x0030, 0x0023};

    // base letters whose eighth top-row form is not base + 7, with the form shown instead
    int variant1Code = 0x12a8;
    int variant1Alt = 0x12b3;
    int variant2Code = 0x1240;
    int variant2Alt = 0x124b;
    /**
     * Seed for getUID. Pre-increment makes the first id handed out 100238, and each later call
     * adds one.
     */
    int uidCounter = 100237;
    int variant3Code = 0x1308;
    int variant3Alt = 0x1313;
    int variant4Code = 0x1280;
    int variant4Alt = 0x128b;
    private LinearLayout.LayoutParams wideParams;

    /**
     * Row and key ids come from this counter, so each view built here gets a distinct id, which
     * also serves as the codeByViewId key.
     */
    public int getUID() {


        return ++uidCounter;
    }

    /**
     * Tags and labels of the four keys appended after the last letter key. Per onKeyPressed, index
     * 0 switches to the system keyboard, 1 is the wide space key, 2 deletes and 3 inserts a new
     * line.
     */
    String[] specialKeys = { "\u2328\ufe0e", " _____ ", "\u2190", "\u21a9"};



    Context context;
    /**
     * Holds the height last computed by getKeyheight, which is applied to the whole keyboard view.
     */
    private int keyHeight;

    public GeezKeyboard(Context context) {

        super(context);
        this.context = context;
        // build runs in the constructor, so all keys exist before the view is attached.
        build();
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }

    protected void onHide() {

    }

    private Drawable getKeyBackground(){
        return ContextCompat.getDrawable(getContext(),R.drawable.keyboardbtn);
    }
    /**
     * Adds the eleven buttons only when the row is empty, so a second call keeps the existing
     * ones. The first ten get no tag or text until a letter or number key fills them, and their
     * presses reach the last branch of onKeyPressed. The eleventh gets its own tag and hides the
     * keyboard.
     */
    private void buildTopRow() {
        if (topRow.getChildCount() == 0) {

            for (int j = 0; j < 11; j++) {

                Button b = new Button(context);
                b.setTextSize(17);
                b.setTypeface(typeface);
                b.setTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent));

                if (j == 10) {

                    b.setText("\u25bc");
                    b.setTag("\u21d3");
                }

                b.setBackgroundDrawable(getKeyBackground());
                b.setOnTouchListener(this);
                b.setTypeface(typeface, Typeface.BOLD);
                topRow.addView(b, keyParams);
            }
        }

    }

    /**
     * Passes a non-null event on to the field so its cursor reacts to the touch, then hides the
     * system input method from the field's window.
     */
    public void forwardTouch( final EditText v, MotionEvent m) {

        if (m != null)
            v.onTouchEvent(m);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Recursively clears listeners and removes every child view, then unhooks the field's
     * listeners. Afterwards the keyboard has no keys until it is built again.
     */
    public void release() {

        detachListeners(this);

        if (targetField != null ) {

            targetField.setOnFocusChangeListener(null);
            targetField.setOnTouchListener(null);

            targetField = null;
        }
    }
    /**
     * Derives the keyboard height from the screen height: 36% in portrait and 48% otherwise, so a
     * 2000 px tall portrait screen gives 720. The result is also stored in keyHeight.
     */
    public int getKeyheight() {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int h = metrics.heightPixels;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyHeight = (int) ((float) h * 0.36F);
        } else {
            keyHeight = (int) ((float) h * 0.48F);
        }

        return keyHeight;
    }

    public View getTarget() {
        return targetField;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void build() {

        // setLayerType exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        setPadding(0, 0, 0, 2);
        // Keys consume their own touches in onTouch, so only clicks on the keyboard's background
        // reach onHide.
        setOnClickListener(new HideClickListener(this));

        setBackgroundResource(App.skin.getBg());

        // Uses FrameLayout params, so the parent is expected to be a FrameLayout; the height is a
        // share of the screen height.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getKeyheight()));

        keyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        keyParams.weight = 1F;

        rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rowParams.weight = 1F;

        typeface = App.getInstance().getTypeface(App.getInstance().getCurrentFont());

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int w = metrics.widthPixels;

        // Fixed width for the space key, a fifth of the screen width (216 px on a 1080 px screen),
        // unlike the weighted keys.
        wideParams = new LinearLayout.LayoutParams((int)((float)w / 5F), ViewGroup.LayoutParams.MATCH_PARENT);

        extraRow = new LinearLayout(context);
        extraRow.setOrientation(LinearLayout.HORIZONTAL);

        codeByViewId = new SparseIntArray();

        topRow = new LinearLayout(context);
       setOrientation(LinearLayout.VERTICAL);

        buildTopRow();

        addView(topRow, rowParams);

        // Each slot reads codePoints at i * 11 + j. With 37 entries, the fourth row holds indices
        // 33 to 36; at j = 4 (index 37) it appends the special keys and breaks, so they appear
        // only once.
        for (int i = 0; i < 4; i++) {

            LinearLayout ll = new LinearLayout(context);
            ll.setId(getUID());
            for (int j = 0; j < 11; j++) {

                if (i * 11 + j < codePoints.length) {

                    Button b = new Button(context);
                    b.setTextSize(17);

                    int buttonId = getUID();
                    b.setId(buttonId);
                    b.setTypeface(typeface, Typeface.BOLD);

                    b.setText(String.valueOf(Character.toChars(codePoints[i * 11 + j])));
                    codeByViewId.put(buttonId, codePoints[i * 11 + j]);

                    b.setBackgroundDrawable(getKeyBackground());
                    // Only the second-to-last code point is the number key; every other letter
                    // key, the last one included, is tagged main.
                    if (i * 11 + j == codePoints.length - 2) {
                        b.setTag("geeznum");
                    } else {
                        b.setTag("main");
                    }

                    b.setOnTouchListener(this);

                    ll.addView(b, keyParams);
                } else {

                    for (int l = 0; l < specialKeys.length; l++) {

                        Button b = new Button(context);
                        b.setTextSize(17);
                        b.setTypeface(typeface);

                        b.setId(getUID());
                        b.setText(specialKeys[l]);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            b.setBackground(getKeyBackground());
                        } else {
                            b.setBackgroundDrawable(getKeyBackground());
                        }

                        b.setTag(specialKeys[l]);

                        b.setTypeface(typeface);
                        b.setOnTouchListener(this);

                        if (l == 1) {
                            ll.addView(b, wideParams);
                        } else {
                            ll.addView(b, keyParams);
                        }
                    }
                    break;
                }
            }

            addView(ll, rowParams);
        }

        // Added with default params and no children.
        addView(extraRow);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // Re-derives the height on each size change, such as after rotation, so the keyboard keeps
        // its share of the screen.
        getLayoutParams().height = getKeyheight();
        requestLayout();

    }

    /**
     * Acts on press rather than release. ACTION_DOWN and ACTION_HOVER_ENTER call onKeyPressed, up
     * and cancel clear the pressed look, and moving off the key clears the look without undoing
     * the press. Returning true consumes every event, so the buttons never get ordinary clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            v.setPressed(true);
            onKeyPressed(v);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            v.setPressed(false);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            boolean inside = false;

            // The rect is in parent coordinates while the event is relative to the key, so the
            // point is offset by left and top. For a key at left 100 and width 80, x = 90 maps to
            // 190, which lies outside 100 to 180.
            Rect hit = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

            if (hit.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                inside = true;
            }

            if (!inside) {
                v.setPressed(false);
            }

        } else if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            v.setPressed(true);
           onKeyPressed(v);
        }
        return true;
    }


    /**
     * Casts v to EditText, so any other view type throws ClassCastException. It first hides the
     * system input method. With openOnFocus, a touch on the field is passed to it and this
     * keyboard shows after 300 ms, and gaining or losing focus shows or hides it. An unfocused
     * field leaves the keyboard hidden. A null v removes the listeners set earlier and forgets the
     * field.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachTo(View v, String hint, boolean openOnFocus) {

        if (v != null) {

            targetField = (EditText) v;

            if (hint != null) {
                targetField.setHint(hint);
            }
            forwardTouch(targetField, null);

            if (openOnFocus) {
                targetField.setOnTouchListener((view, event) -> {

                    if ( event != null)
                        view.onTouchEvent(event);
                    forwardTouch((EditText)view, null);

                    postDelayed(() -> setVisibility(VISIBLE), 300);

                    return true;
                });

                targetField.setOnFocusChangeListener((v1, hasFocus) -> {

                    if (hasFocus) {

                        forwardTouch((EditText)v1, null);
                        setVisibility(VISIBLE);
                    } else {

                        hideKeyboard();
                    }
                });
            }

            if (!targetField.isFocused()) {

                hideKeyboard();
            }
        } else {
            if (targetField != null){
                targetField.setOnFocusChangeListener(null);
                targetField.setOnTouchListener(null);
            }
            targetField = null;
        }
    }


    /**
     * Handles only a ViewGroup: it clears the group's own listeners, recurses into child groups,
     * clears the touch and click listeners of leaf children, then removes all children.
     */
    private void detachListeners(View v) {

        if (v != null && v instanceof ViewGroup) {
            v.setOnTouchListener(null);
            v.setOnClickListener(null);
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (((ViewGroup) v).getChildAt(i) instanceof ViewGroup) {

                    detachListeners(((ViewGroup) v).getChildAt(i));
                } else {
                    ((ViewGroup) v).getChildAt(i).setOnTouchListener(null);
                    ((ViewGroup) v).getChildAt(i).setOnClickListener(null);
                }
            }
            ((ViewGroup) v).removeAllViews();
        }

    }

    /**
     * 1 right after a letter key typed its character, 0 after other typing. It tells a top-row
     * press whether to replace the character before the cursor.
     */
    private int lastWasChar = 0;

    /**
     * Branches on the key's tag. The == tests compare references; they match because build and
     * buildTopRow set each tag from the same literal or specialKeys element. A tag that matches
     * nothing, as on the first ten top-row keys, falls through to the last branch.
     */
    public void onKeyPressed(View view) {
        EditText targetField = this.targetField;

        // Letter key: types its character at the cursor, fills top-row slots 0 to 7 with the key's
        // code point plus 0 to 7, and hides slots 8 and 9, leaving slot 10 alone. The row updates
        // even with no field attached.
        if (view.getTag() == "main") {
            if (targetField != null)
                targetField
                    .getText()
                    .insert(
                        targetField.getSelectionStart(),
                        ((Button) view).getText().toString());
              lastWasChar = 1;
            for (int i = 0; i < 11; i++) {

                Button v = (Button) topRow.getChildAt(i);
                if (i > 7) {
                    if (i < 10) {

                        v.setVisibility(View.GONE);
                    }
                } else {

                    v.setText(String.valueOf(Character.toChars(codeByViewId.get(view.getId()) + i)));

                    if (i == 7 && codeByViewId.get(view.getId()) == variant1Code) {
                        v.setText(String.valueOf(Character.toChars(variant1Alt)));
                    }
                    if (i == 7 && codeByViewId.get(view.getId()) == variant2Code) {
                        v.setText(String.valueOf(Character.toChars(variant2Alt)));
                    }
                    if (i == 7 && codeByViewId.get(view.getId()) == variant3Code) {
                        v.setText(String.valueOf(Character.toChars(variant3Alt)));
                    }
                    if (i == 7 && codeByViewId.get(view.getId()) == variant4Code) {
                        v.setText(String.valueOf(Character.toChars(variant4Alt)));
                    }
                }
            }
        } else if (view.getTag() == "geeznum") {

            // Number key: shows slots 0 to 9 and fills them with its code point plus 0 to 9. It
            // types nothing, and resetting lastWasChar to 0 makes the next top-row press insert
            // rather than replace.
            for (int i = 0; i < 10; i++) {

                Button v = (Button) topRow.getChildAt(i);
                v.setVisibility(View.VISIBLE);
                v.setText(String.valueOf(Character.toChars(codeByViewId.get(view.getId()) + i)));
            }
            lastWasChar = 0;
        } else if (view.getTag() == specialKeys[1]) {

            if (targetField != null)
                targetField.getText().insert(targetField.getSelectionStart(), " ");
            lastWasChar = 0;
        } else if (view.getTag() == specialKeys[2]) {
            // Delete key: removes the range from one before the selection start to the selection
            // end. With the caret at 3 in a three-character text, that is replace(2, 3), which
            // drops the last character. Nothing happens on empty text or at position 0, and
            // lastWasChar is then left unchanged.
            String string = (targetField != null)? targetField.getText().toString() : null;

            if (!TextUtils.isEmpty(string)) {

                int start = targetField.getSelectionStart();
                int end = targetField.getSelectionEnd();

                if (start > 0) {

                    // replace the selected text
                    targetField.getText().replace(start - 1, end, "");
                    lastWasChar = 0;
                }
            }
        } else if (view.getTag() == specialKeys[3]) {

            if (targetField != null)
                targetField.getText().insert(targetField.getSelectionStart(), "\n");
            lastWasChar = 0;
        } else if (view.getTag() == "\u21d3") {

            hideKeyboard();
        } else if (view.getTag() == specialKeys[0]) {

            hideKeyboard();
            if (getTarget() != null)
               getTarget().requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(targetField, 0);
            }
        } else if (targetField != null) {
            // Top-row key. After a letter key, it removes the character before the cursor (the
            // letter just typed) and inserts the chosen form: typing a letter with code point B
            // and then pressing slot 3 leaves B + 3 in its place. Otherwise it only inserts.
            // Clearing lastWasChar makes a second top-row press append.
            String text = targetField.getText().toString();
            if (lastWasChar == 1 && text.length() > 0) {
                int start = targetField.getSelectionStart();
                int end = targetField.getSelectionEnd();
                if (start > 0) {
                    targetField.getText().replace(start - 1, end, "");
                }
            }
            targetField
                .getText()
                .insert( targetField.getSelectionStart(), ((Button) view).getText().toString());

            lastWasChar = 0;
        }
    }

    /**
     * Sets the background from the skin and recolours the text of every Button under this view,
     * however deeply nested.
     */
    public void applyTheme(Skin skin) {
        setBackgroundResource(skin.getBg());

        for (int i = 0; i < getChildCount(); i++)
            applyThemeTo(getChildAt(i),skin);

    }

    private void applyThemeTo(View view, Skin skin) {

        if (view instanceof Button)
            ((Button) view).setTextColor(skin.getTextColor());
        else
        if (view instanceof ViewGroup)
            for (int i = 0; i<((ViewGroup) view).getChildCount(); i++)
                applyThemeTo(((ViewGroup) view).getChildAt(i), skin);

    }
}
