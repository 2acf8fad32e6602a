/*
 * Draws a verse picture and lets the user edit the text items on it. A background drawable is
 * scaled through imageMatrix to cover the view. allItems joins the emphasis grid rows and the free
 * items into one list, and selectedIndex points into that list, so adding items to either source
 * shifts the selection. On each draw an item is refitted only when its fitKey differs from the one
 * stored in fittedFor. Item angles live in their own map rather than in the item. saveImage
 * renders the view to a JPEG with the selection hidden.
 */
package com.raltetra.bible.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.AppCompatImageView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The verse picture: a background (header drawable, picked image or colour pair) with text items
 * drawn over it. Item positions and sizes are percents of the view (paddingX, paddingY, width,
 * height); each item's text size is fitted to its box. In edit mode a touch selects an item, a drag
 * moves it, and the handles on its box change its width, height or angle.
 */
public class DrawingView extends AppCompatImageView {

    /**
     * Receives the newly selected item, or null when a touch misses every item or clearSelection
     * runs.
     */
    public interface OnTextSelectedListener {
        void onTextSelected(TextItem item);
    }

    /**
     * This is the handle diameter. Handles are drawn with half of it as radius, and near() reaches
     * 1.5 times it, 21 dp, on each side.
     */
    private static final float HANDLE_DP = 14;

    /**
     * Read again on each allItems call. Its items come before the free items, so they have the
     * lower indexes.
     */
    public ItemGrid layoutSet;
    /**
     * Java runs field initialisers only after the superclass constructor returns, so an overridden
     * setter called from that constructor sees null here. fitImage checks for this.
     */
    public Matrix imageMatrix = new Matrix();

    Point lastTouchPoint;
    /**
     * Index into allItems(); -1 means nothing is selected.
     */
    int selectedIndex = -1;
    /**
     * Set by selectHandleAt, and cleared on ACTION_UP or ACTION_CANCEL, by selectAtTouch and by
     * clearSelection.
     */
    boolean rotateDragging, scaleDragging, scaleYDragging;
    /**
     * The item's paddingX and paddingY percents at the moment it was selected.
     */
    float dragStartX, dragStartY;

    private final ArrayList<TextItem> textDrawData = new ArrayList<>();
    /**
     * Holds the fitKey of each item's last fit. It compares items by reference, so two equal items
     * keep separate entries.
     */
    private final IdentityHashMap<TextItem, String> fittedFor = new IdentityHashMap<>();
    /**
     * Rotation in degrees per item. It lives only in this map, is not stored on the item, and is
     * lost when releaseResources runs.
     */
    private final IdentityHashMap<TextItem, Float> angles = new IdentityHashMap<>();
    private final DrawingViewHandler handler = new DrawingViewHandler(this);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTextSelectedListener listener;
    private boolean editable = true;
    private int imageResId;
    private int[] colorMode;
    /**
     * Fraction of a percent left over from adjustHeight calls and not yet applied.
     */
    private float pendingHeight;
    private Uri tempUri;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scaling is needed for the matrix set in fitImage to take effect.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new DrawingGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new DrawingScaleListener(this));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // The frame is a 1 dp white line, dashed 12 px on and 8 px off.
        framePaint.setStrokeWidth(dpToPx(1, getResources()));
        framePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
        handlePaint.setColor(Color.parseColor("#FFFFA000"));
    }

    public static int dpToPx(float dp, Resources r) {
        // The (int) cast truncates: 1 dp at density 2.75 gives 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    // The picture keeps the 5:4 shape of cropped backgrounds.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: a width of 1000 gives a height of 800.
        setMeasuredDimension(width, width * 4 / 5);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cover scale depends on the view size, so it is worked out again here.
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Remembering the id lets callers tell which header is shown. colorMode is cleared because
        // the colour background is gone.
        imageResId = resId;
        colorMode = null;
        fitImage();
    }

    /** A picked, cropped or downloaded picture, decoded to a bitmap; none when it cannot be read. */
    @Override
    public void setImageURI(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            // try-with-resources closes the stream. A null uri, a read error or undecodable data
            // (decodeStream returns null) all leave the view without a bitmap.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                bitmap = null;
            }
        }
        setImageBitmap(bitmap);
        // 0 marks a background that did not come from a resource.
        imageResId = 0;
        colorMode = null;
        fitImage();
    }

    /** A colour background: a top-to-bottom gradient over the given colours. */
    public void setColorMode(int[] colors) {
        colorMode = colors;
        imageResId = 0;
        // A GradientDrawable with no size set reports an intrinsic size of -1, so fitImage
        // stretches it to the view bounds instead of scaling it.
        setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        fitImage();
    }

    public int[] getColorMode() {
        return colorMode;
    }

    public int getImageResId() {
        return imageResId;
    }

    // Scales the background to cover the whole view, centred (the pinch zoom works on this matrix).
    private void fitImage() {
        Drawable d = getDrawable();
        // Does nothing until the view has a size; onSizeChanged calls it again once it does.
        if (imageMatrix == null || d == null || getWidth() == 0) return;
        imageMatrix.reset();
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        if (dw > 0 && dh > 0) {
            // Takes the larger ratio so the image covers the view. A 500×500 image in a 1000×800
            // view gives scale 2, a 1000×1000 picture and a shift of (0, -100), so 100 px is cut
            // off the top and the bottom.
            float scale = Math.max(getWidth() / (float) dw, getHeight() / (float) dh);
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        } else {
            // A drawable without an intrinsic size is stretched over the whole view.
            d.setBounds(0, 0, getWidth(), getHeight());
        }
        // Passed on each time because the matrix was reset above.
        setImageMatrix(imageMatrix);
    }

    public ArrayList<TextItem> getTextDrawData() {
        return textDrawData;
    }

    public void addText(TextItem item) {
        // Free items come after the grid items, so new text is drawn on top and is hit first by a
        // touch.
        textDrawData.add(item);
        invalidate();
    }

    /** Items of the emphasis grid first, then the free items, in drawing order. */
    private ArrayList<TextItem> allItems() {
        ArrayList<TextItem> all = new ArrayList<>();
        if (layoutSet != null) {
            // Rows are read in order; a row whose item list is null adds nothing.
            for (int r = 0; r < layoutSet.getRowCount(); r++) {
                ArrayList<TextItem> rowItems = layoutSet.getRow(r).getItems();
                if (rowItems != null) all.addAll(rowItems);
            }
        }
        all.addAll(textDrawData);
        return all;
    }

    public TextItem getSelectedText() {
        ArrayList<TextItem> all = allItems();
        // The index can fall outside the list after items change; null is returned then.
        return selectedIndex >= 0 && selectedIndex < all.size() ? all.get(selectedIndex) : null;
    }

    public void setOnTextSelctedListner(OnTextSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public void clearSelection() {
        selectedIndex = -1;
        // Also ends any handle drag and tells the listener that nothing is selected.
        rotateDragging = scaleDragging = scaleYDragging = false;
        if (listener != null) listener.onTextSelected(null);
        invalidate();
    }

    private RectF boxOf(TextItem item) {
        float w = getWidth(), h = getHeight();
        // In a 1000×800 view, paddingX 10, paddingY 25, width 50 and height 20 give a box from
        // (100, 200) to (600, 360).
        float left = w * item.paddingX / 100f, top = h * item.paddingY / 100f;
        return new RectF(left, top, left + w * item.width / 100f, top + h * item.height / 100f);
    }

    private TextPaint paintFor(TextItem item) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Bold and italic are OR-ed into one style over the effect's typeface, or over the default
        // typeface when there is no effect.
        Typeface base = item.effect != null && item.effect.typeface != null ? item.effect.typeface : Typeface.DEFAULT;
        paint.setTypeface(Typeface.create(base, (item.bold ? Typeface.BOLD : 0) | (item.italic ? Typeface.ITALIC : 0)));
        paint.setUnderlineText(item.underline);
        paint.setColor(item.color);
        paint.setTextSize(item.textSize);
        // HeaderStyles.applyStyle keeps the shadow radius, dx and dy in maxLines, gravity and
        // lineSpacing.
        if (item.maxLines > 0) paint.setShadowLayer(item.maxLines, item.gravity, item.lineSpacing, item.shadowColor);
        return paint;
    }

    private static StaticLayout layoutOf(TextItem item, TextPaint paint, int width) {
        Layout.Alignment align = item.alignment != null ? item.alignment : Layout.Alignment.ALIGN_CENTER;
        // StaticLayout needs a positive width, hence the minimum of 1. Null text is laid out as
        // empty, with no extra line spacing.
        return new StaticLayout(item.text == null ? "" : item.text, paint, Math.max(1, width), align, 1f, 0f, false);
    }

    /**
     * Sets the item's text size to the largest size at which its text, wrapped to boxWidth pixels,
     * is no taller than boxHeight pixels. With async the fitting runs later on the view's handler.
     */
    public void fitTextToHeight(TextItem item, int boxWidth, int boxHeight, boolean async) {
        if (async) {
            // Sends message 101 with the box width and height as arguments and the item as its
            // object. The size is not changed here, and the null and size checks below do not run.
            handler.sendMessage(handler.obtainMessage(101, boxWidth, boxHeight, item));
            return;
        }
        if (item == null || boxWidth <= 0 || boxHeight <= 0) return;
        TextPaint paint = paintFor(item);
        // Binary search over text sizes. With boxHeight 100 the first size tried is 50.5: if it
        // fits, lo becomes 50.5, otherwise hi does. The search stops when the two are within half
        // a pixel, and the last fitting size is kept. Size 1 is kept even if it does not fit.
        float lo = 1, hi = boxHeight;
        while (hi - lo > 0.5f) {
            float mid = (lo + hi) / 2f;
            paint.setTextSize(mid);
            if (layoutOf(item, paint, boxWidth).getHeight() <= boxHeight) lo = mid;
            else hi = mid;
        }
        item.textSize = lo;
        // Stores the key so drawItem skips refitting until the text, the box or the font changes.
        fittedFor.put(item, fitKey(item, boxWidth, boxHeight));
        invalidate();
    }

    private static String fitKey(TextItem item, int w, int h) {
        // Only fields that change the laid-out height are in the key; colour, underline and
        // alignment are not. The two booleans run together, as in "truefalse".
        return item.text + '|' + w + '|' + h + '|' + item.bold + item.italic + '|'
                + (item.effect != null ? item.effect.typeface : null);
    }

    public void invalidateText(TextItem item) {
        // Dropping the key makes the next draw refit the text.
        fittedFor.remove(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ArrayList<TextItem> all = allItems();
        // Later items are drawn over earlier ones; selectAtTouch scans from the end to match this.
        for (TextItem item : all) drawItem(canvas, item);
        TextItem selected = getSelectedText();
        if (editable && selected != null) drawHandles(canvas, boxOf(selected));
    }

    private void drawItem(Canvas canvas, TextItem item) {
        RectF box = boxOf(item);
        // Each draw writes the item's current pixel box back into it.
        item.bounds = box;
        int w = (int) box.width(), h = (int) box.height();
        if (item.text == null || item.text.isEmpty() || w <= 0 || h <= 0) return;
        if (!fitKey(item, w, h).equals(fittedFor.get(item))) fitTextToHeight(item, w, h, false);

        TextPaint paint = paintFor(item);
        StaticLayout layout = layoutOf(item, paint, w);
        // Centres the text vertically: a 160 px box with 100 px of text starts 30 px below
        // box.top.
        float top = box.top + (box.height() - layout.getHeight()) / 2f;
        canvas.save();
        Float angle = angles.get(item);
        // Rotates around the box centre. The backing shape and the text both turn, until the
        // restore below.
        if (angle != null) canvas.rotate(angle, box.centerX(), box.centerY());
        if (item.shadow != null) {
            float pad = item.shadow.getThicknessPx(getContext());
            float radius = item.shadow.getRadiusPx(getContext());
            // The backing shape spans the full box width but only the text height, padded by the
            // shadow thickness on every side.
            RectF back = new RectF(box.left - pad, top - pad, box.right + pad, top + layout.getHeight() + pad);
            shapePaint.setColor(item.shadow.getColor());
            if (item.shadow.shape == TextItem.ShapeType.CIRCLE) canvas.drawOval(back, shapePaint);
            else canvas.drawRoundRect(back, radius, radius, shapePaint);
        }
        // From here on the layout draws at (0,0), and the gradient runs from the top to the bottom
        // of the text.
        canvas.translate(box.left, top);
        if (item.gradientColors != null && item.gradientColors.length > 1) {
            paint.setShader(new LinearGradient(0, 0, 0, layout.getHeight(), item.gradientColors, null, Shader.TileMode.CLAMP));
        }
        // The outline size (0..1) is kept in rotation; an outlined item is drawn hollow.
        if (item.rotation > 0 || item.outlined) {
            TextPaint stroke = paintFor(item);
            stroke.setStyle(Paint.Style.STROKE);
            // Stroke width is rotation × textSize / 4, at least 1 px: rotation 0.4 at size 40
            // gives 4 px. The stroke is drawn before the fill, so the fill covers its inner half.
            stroke.setStrokeWidth(Math.max(1f, item.rotation * item.textSize / 4f));
            stroke.setColor(item.outlineColor);
            layoutOf(item, stroke, w).draw(canvas);
        }
        // An outlined item keeps only the stroke pass.
        if (!item.outlined) layout.draw(canvas);
        canvas.restore();
    }

    private void drawHandles(Canvas canvas, RectF box) {
        // Radius of 7 dp.
        float r = dpToPx(HANDLE_DP / 2, getResources());
        canvas.drawRect(box, framePaint);
        // Handle at the right middle for width, the bottom middle for height and the top-right
        // corner for angle, the same points selectHandleAt tests.
        canvas.drawCircle(box.right, box.centerY(), r, handlePaint);
        canvas.drawCircle(box.centerX(), box.bottom, r, handlePaint);
        canvas.drawCircle(box.right, box.top, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is not editable, plain ImageView touch handling applies.
        if (!editable) return super.onTouchEvent(event);
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            rotateDragging = scaleDragging = scaleYDragging = false;
        }
        return true;
    }

    /** Selects the top-most item under the touch; a touch on no item clears the selection. */
    boolean selectAtTouch(MotionEvent e) {
        rotateDragging = scaleDragging = scaleYDragging = false;
        ArrayList<TextItem> all = allItems();
        selectedIndex = -1;
        // Scanning from the end finds the top-most item, since it was drawn last.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (boxOf(all.get(i)).contains(e.getX(), e.getY())) {
                selectedIndex = i;
                break;
            }
        }
        TextItem item = getSelectedText();
        if (item != null) {
            dragStartX = item.paddingX;
            dragStartY = item.paddingY;
        }
        if (listener != null) listener.onTextSelected(item);
        invalidate();
        // True only when an item was hit.
        return item != null;
    }

    /** Starts a width (right edge), height (bottom edge) or angle (top-right corner) drag. */
    boolean selectHandleAt(int x, int y) {
        TextItem item = getSelectedText();
        if (item == null) return false;
        RectF box = boxOf(item);
        // The width handle is tested first, so it wins where the handles of a small box overlap.
        if (near(x, y, box.right, box.centerY())) scaleDragging = true;
        else if (near(x, y, box.centerX(), box.bottom)) scaleYDragging = true;
        else if (near(x, y, box.right, box.top)) rotateDragging = true;
        else return false;
        // A new drag starts with no leftover height.
        pendingHeight = 0;
        return true;
    }

    private boolean near(float x, float y, float hx, float hy) {
        float r = dpToPx(HANDLE_DP * 1.5f, getResources());
        // A square test: at density 2 a touch up to 42 px from the handle on each axis counts.
        return Math.abs(x - hx) <= r && Math.abs(y - hy) <= r;
    }

    void moveSelectedTo(float x, float y) {
        TextItem item = getSelectedText();
        if (item == null) return;
        // The values are taken directly as percents, with no limit on range.
        item.paddingX = x;
        item.paddingY = y;
        invalidate();
    }

    void rotateSelectedTo(MotionEvent e) {
        TextItem item = getSelectedText();
        if (item == null) return;
        RectF box = boxOf(item);
        // The angle is measured from the corner's own direction, so a touch on the corner gives 0.
        // For a square box the corner is at -45° (y points down); a touch straight right of the
        // centre gives 0 − (−45) = 45°.
        double corner = Math.atan2(box.top - box.centerY(), box.right - box.centerX());
        double touch = Math.atan2(e.getY() - box.centerY(), e.getX() - box.centerX());
        angles.put(item, (float) Math.toDegrees(touch - corner));
        invalidate();
    }

    void adjustWidth(float delta) {
        TextItem item = getSelectedText();
        // Clamped to 5–100 percent. No invalidate here: at the next draw the changed box width no
        // longer matches fitKey and the text is refitted.
        if (item != null) item.width = Math.max(5f, Math.min(100f, item.width - delta));
    }

    void adjustHeight(float delta) {
        TextItem item = getSelectedText();
        if (item == null) return;
        // Deltas add up until a whole percent forms: -0.4 three times gives 0.4, 0.8, then 1.2,
        // which applies a step of 1 and leaves 0.2. The cast truncates toward zero, so the same
        // holds for negative sums.
        pendingHeight -= delta;
        int step = (int) pendingHeight;
        if (step != 0) {
            pendingHeight -= step;
            item.height = Math.max(2, Math.min(100, item.height + step));
            invalidateText(item);
        }
    }

    /** Sets the selected item's height (percent of the view) and refits its text. */
    public void setTextHeight(int percent) {
        TextItem item = getSelectedText();
        if (item == null) return;
        item.height = percent;
        RectF box = boxOf(item);
        // Refits on the handler, using the box at the new height.
        fitTextToHeight(item, (int) box.width(), (int) box.height(), true);
    }

    public void applyStyle(FontStylePanel.FontItem effect, boolean bold, boolean italic, boolean underline,
                           boolean outlined, int color, Layout.Alignment align) {
        TextItem item = getSelectedText();
        if (item == null) return;
        if (effect != null) item.effect = effect;
        item.bold = bold;
        item.italic = italic;
        item.underline = underline;
        item.outlined = outlined;
        // A change of colour drops any gradient; the same colour keeps it.
        if (item.color != color) item.gradientColors = null;
        item.color = color;
        if (align != null) item.alignment = align;
        // Bold, italic and typeface change the text size, so the stored fit is dropped.
        invalidateText(item);
    }

    public Uri getTempUri() {
        return tempUri;
    }

    /**
     * Draws the picture without the selection frame into a JPEG under .BibleImg on external
     * storage: a new file each time, or one reused file when it is for sharing. Null when it fails.
     */
    public File saveImage(boolean share) {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        // With selectedIndex at -1, onDraw draws no frame or handles; the selection is restored
        // after the draw.
        int selected = selectedIndex;
        selectedIndex = -1;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw() runs onDraw, so the background and all items go into the bitmap.
        draw(new Canvas(bitmap));
        selectedIndex = selected;
        File dir = new File(Environment.getExternalStorageDirectory(), ".BibleImg");
        // When sharing, the same name is written over each time; otherwise a timestamp makes each
        // file new.
        File file = new File(dir, share ? "shared_verse.jpg" : "verse_" + System.currentTimeMillis() + ".jpg");
        try {
            // The result of mkdirs is ignored; a directory that could not be made shows up as an
            // exception from FileOutputStream.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            return null;
        } finally {
            // The bitmap is recycled on success and on failure alike, after compression.
            bitmap.recycle();
        }
        // Only set when the file was written.
        tempUri = Uri.fromFile(file);
        return file;
    }

    public void releaseResources() {
        // Removes pending fit messages and the listener, and clears the fit keys and angles, so
        // the rotations are lost.
        handler.removeCallbacksAndMessages(null);
        listener = null;
        fittedFor.clear();
        angles.clear();
    }
}
