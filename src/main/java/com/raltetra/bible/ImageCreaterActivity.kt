/*
 * Builds a shareable image of the current verse. The verse text is drawn over a background in a
 * DrawingView, and the user can pick that background from a horizontal list: a gallery image that
 * goes through a permission check and a crop, a plain color, bundled drawables, or entries parsed
 * from online.xml. The user can also restyle and resize the text, emphasize part of the verse, and
 * save or share the result. Button, switch, seek bar, dialog and adapter events go to separate
 * listener classes, each built with this activity. The state they share is drawingView, the images
 * list that selectImage indexes by position, and selection, whose offsets decide how drawVerse
 * splits the text.
 */
package com.raltetra.bible

import org.jetbrains.anko.imageURI
import com.github.florent37.runtimepermission.kotlin.askPermission
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatSeekBar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.text.Layout
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.theme.HeaderStyles
import com.raltetra.bible.util.DrawingView
import com.raltetra.bible.util.FontStylePanel
import com.raltetra.bible.util.ItemGrid
import com.raltetra.bible.util.ItemRow
import com.raltetra.bible.util.TextItem
import com.king.james.bible.kjv.offline.R
import com.yalantis.ucrop.UCrop
import java.io.File
import yuku.ambilwarna.AmbilWarnaDialog

class ImageCreaterActivity: BaseActivity() {

    /**
     * Set in onCreate and later dereferenced with !! in drawVerse and selectImage, so those
     * methods assume onCreate has already assigned it.
     */
    internal var drawingView: DrawingView? = null
    internal var editTools: FontStylePanel? = null
    /**
     * Position order matters to selectImage: index 0 is the gallery tile, 1 is the color tile,
     * then the bundled drawables, then any entries from online.xml.
     */
    private var images: ArrayList<ImageItem>? = null
    private var imageAdapter: ImageAdapter? = null
    private var editingToolsContainer: LinearLayout? = null
    /**
     * Created on the first emphasis dialog and reused by every later one, so its text and
     * selection are overwritten each time.
     */
    internal var textEditor: EditText? = null

    /**
     * Distinguishes the gallery picker's result from UCrop's own request code in onActivityResult.
     */
    internal val PICK_IMAGE_REQUEST = 847

    internal val pendingRequests = ArrayList<com.squareup.picasso.Target>()

    /**
     * Completes a two-step chain: a picked image arrives under PICK_IMAGE_REQUEST and is passed to
     * startCrop, and the cropped file returns under UCrop.REQUEST_CROP and becomes the drawing
     * background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            UCrop.REQUEST_CROP -> if (resultCode == RESULT_OK) {
                drawingView?.let {
                    // When the crop result has no data, the image URI is assigned null.
                    it.imageURI = data?.let { result -> UCrop.getOutput(result) }
                }
            }
            PICK_IMAGE_REQUEST -> if (resultCode == RESULT_OK && data != null) {
                data.data?.let { startCrop(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_creater)

        drawingView = findViewById(R.id.drawingView) as DrawingView

        // mkdir creates only the last directory level, and its result is ignored.
        if (!imageDir.exists()) imageDir.mkdir()

        val verse = App.getInstance().currentVerse

        // Without a current verse there is nothing to draw, so the dialog's listener takes over
        // and setup stops before any view is wired.
        if (verse == null) {
            val dialog = MaterialDialog.Builder(this)
            dialog.content("Unexpected Error...\n Please try again.")
            dialog.positiveText("Close")
            dialog.onPositive(DialogFinishListener(this))
            dialog.show()
            return
        }

        // Every occurrence of the verse number is removed case-sensitively, then only the outer
        // spaces are trimmed, e.g. "16 For God so loved" with verseNum "16" becomes "For God so
        // loved".
        var rawText = stripSpecialChars(verse.verse)
        rawText = rawText.replace(verse.verseNum, "", false)
        val verseText = trim(rawText)
        // The starting background is set first, so drawVerse applies the styles of its image id.
        drawingView?.setImageResource(R.drawable.header_ten)
        drawVerse(verse)

        val textSizeSeeker = findViewById(R.id.size_seekbar) as AppCompatSeekBar
        drawingView?.setOnTextSelctedListner(DrawingProgressListener(this, textSizeSeeker))
        editingToolsContainer = findViewById(R.id.editing_tools_container) as LinearLayout?
        (findViewById(R.id.edit_mode_switch) as SwitchCompat).setOnCheckedChangeListener(ImageCheckedListener(this))
        
        // The drawing starts read-only; the edit-mode switch listener changes this later.
        drawingView?.isEditable = false
        val fontContainer = findViewById(R.id.fontcontainer) as LinearLayout
        textSizeSeeker.setOnSeekBarChangeListener(TextHeightSeekListener(this))
        val listener = ImageCreaterEditListener(this)

        editTools = FontStylePanel(this)
        editTools?.setOnActionListner(listener)
        editingToolsContainer?.addView(editTools)

        // The emphasize button receives the cleaned verse text, the same text drawVerse measures
        // selection against.
        editTools?.getEmphasizeButton()?.setOnClickListener(VerseImageClickListener(this, verseText, verse))
        val imageRecycler = findViewById(R.id.imageRecycler) as RecyclerView
        imageRecycler.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        imageRecycler.setHasFixedSize(true)

        // Eleven bundled backgrounds follow the two action tiles, so they occupy positions 2 to
        // 12.
        val imagesArray = arrayOf(R.drawable.nav_header, R.drawable.header_eight, R.drawable.header_nine,
                R.drawable.header_ten, R.drawable.header_seven, R.drawable.header_six, R.drawable.header_five,
                R.drawable.header, R.drawable.header_two, R.drawable.header_three, R.drawable.header_four)

        images = ArrayList<ImageItem>()

        val pickImageBtn = ImageItem("Image Color", null, true, true, null)
        pickImageBtn.setIconRes(R.drawable.gallery_pick)
        val pickColorBtn = ImageItem("Pick Color", null, true, true, null)
        pickColorBtn.setIconRes(R.drawable.color_pallate)

        val items = images!!

        items.add(pickImageBtn)
        items.add(pickColorBtn)

        for (imgRes in imagesArray) {
            val item = ImageItem("sample", null, true, true, null)
            item.setIconRes(imgRes)
            items.add(item)
        }

        // Extra backgrounds listed in online.xml in the app's internal files directory are
        // appended after the bundled ones.
        val config = File(filesDir, "online.xml")

        if (config.exists()) ImageListParser.parseImages(config, items)

        imageAdapter = ImageAdapter(this, images)
        imageAdapter?.setOnSelectListener(ImageCreaterCallback(this))

        imageRecycler.adapter = imageAdapter

        val saveBtn: View? = findViewById(R.id.save_image) as View
        val resetBtn: View? = findViewById(R.id.reset) as View
        val shareBtn: View? = findViewById(R.id.share_image) as View
        val facebookBtn: View? = findViewById(R.id.share_facebook) as View

        resetBtn?.setOnClickListener(ResetTextClickListener(this, verse))
        saveBtn?.setOnClickListener(ImageCreaterClickListener(this))
        shareBtn?.setOnClickListener(ShareImageClickListener(this))
        facebookBtn?.setOnClickListener(ShareClickListener(this))

        // The selection is cleared, then the default font is applied through applyStyle.
        drawingView?.clearSelection()

        drawingView?.applyStyle(App.getInstance().getFontByName(App.defaultFont),
                true, false, false, false, -1, null)

    }

    override fun onDestroy() {
        // The view's resources are released before the superclass tears the activity down.
        drawingView?.releaseResources()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        imageAdapter?.setOnSelectListener(ImageCreaterCallback(this))
    }

    override fun onPause() {
        super.onPause()
        // The selection listener is dropped while the activity is paused; onResume sets it again.
        imageAdapter?.setOnSelectListener(null)
    }


    /**
     * The accepted block starts the image pick, a plain denial goes to the rationale listener, and
     * a permanent denial goes to a separate listener.
     */
    private fun requestStoragePermission() {
        val handler = PickImageAction(this)
        val action = askPermission(acceptedblock = handler).runtimePermission
        action.onDenied(ImagePermissionRationale(this))
        action.onForeverDenied(ImagePermissionDeniedListener(this))

    }

    /**
     * A null result, whether from saveImage or from a missing drawingView, is reported as a
     * failure; any other value counts as success.
     */
    internal fun saveImage() {
        var toast = Toast.makeText(this, "Saving...", Toast.LENGTH_SHORT)
        toast.show()
        val result = drawingView?.saveImage(false)
        if (result == null) {
            toast = Toast.makeText(this, "ERROR! Image not Saved.", Toast.LENGTH_SHORT)
            toast.show()
        }
        else {
            toast = Toast.makeText(this, "Successfully Saved.", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    fun getEditTools(): FontStylePanel? = editTools

    /**
     * Position 0 asks for storage permission before picking, and position 1 opens a color dialog
     * seeded with the first value of getColorMode, or black when there is none. Every other
     * position comes from the images list.
     */
    internal fun selectImage(pos: Int) {
        when(pos) {
            0 -> { requestStoragePermission() }
            1 -> {
                var colorMode: IntArray? = drawingView?.getColorMode()
                val currentColor = colorMode?.get(0) ?: Color.BLACK
                AmbilWarnaDialog(this, currentColor, false, ColorChangeListener(this)).show()
            }

            else -> {
                val item = images?.get(pos) ?: return

                // Color items carry a drawable resource; header styles for that resource are
                // applied only when no emphasis grid is set, so an emphasized layout keeps its own
                // styling.
                if (item.isColor()) {
                    val iconRes = item.getIconRes()
                    drawingView?.setImageResource(iconRes)

                    if (drawingView!!.layoutSet == null) {
                        val headerStyles = HeaderStyles.getInstance()

                        val headerStyle = headerStyles.getStyle(item.getIconRes())

                        headerStyle.applyAll(drawingView?.getTextDrawData())
                    }
                }
                else {
                    // Non-color items are shown from their file, and nothing changes when the file
                    // is null.
                    val imageFile = item.getFile()
                    if (imageFile != null) {
                        drawingView?.setImageURI(Uri.fromFile(imageFile))
                    }
                }
            }
        }
    }


    fun getDrawingView() = drawingView

    /**
     * The crop always writes to the same cache file, replacing the previous crop; output uses a
     * 5:4 aspect, at most 1400 by 864, and quality 80.
     */
    fun startCrop(sourceUri: Uri) {
        val destinationFileName = "picked_cropped.jpg"

        val destinationUri = Uri.fromFile(File(cacheDir, destinationFileName))

        val options = UCrop.Options()

        options.setCompressionQuality(80)
        options.withAspectRatio(5f, 4f)
        options.withMaxResultSize(1400, 864)

        UCrop.of(sourceUri, destinationUri).withOptions(options).start(this@ImageCreaterActivity)
    }

    /**
     * Hides or shows the tool panel together with the editable flag, and leaving edit mode also
     * drops the current text selection.
     */
    internal fun setEditMode(editable: Boolean) {
        editingToolsContainer?.visibility = if(editable) View.VISIBLE else View.GONE
        drawingView?.let {
            it.isEditable = editable

            if(!editable) it.clearSelection()
        }

    }

    companion object trimmer {
        /**
         * Points to a directory on the external storage root; onCreate creates it when it is
         * missing.
         */
        private val imageDir = File(Environment.getExternalStorageDirectory(), ".BibleImg")

        /**
         * Strips only space characters, not tabs or newlines, e.g. "  a b " becomes "a b"; an
         * empty or all-space string yields "".
         */
        fun trim(txt: String): String {

            var text = txt

            while(text.startsWith(" ")) {
                text = text.substring(1)
            }

            while(text.endsWith(" ")) {
                text = text.substring(0, text.length - 1)
            }

            return text
        }
    }

    /**
     * x is the start and y the end offset of the emphasized words in the cleaned verse; (0,0) or
     * (0, length) means the plain layout.
     */
    internal val selection = Point()

    /**
     * Returns the prefix up to x when both sides exist or x is above zero, e.g. "For God so loved"
     * with (4,7) gives "For "; otherwise null.
     */
    private fun textBefore(selection: Point, text: String?, hasStart: Boolean): String? {
        return if((hasStart || selection.x > 0 ) && text != null) text?.substring(0, selection.x) else null
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the return means the package exists.
     */
    internal fun hasPackageInfo(name: String): Boolean {
        val pm = applicationContext.packageManager

        intent.setComponent(null)

        try {
            pm.getPackageInfo(name, PackageManager.GET_META_DATA)

            return true

        }

        catch(e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return false

    }
    /**
     * Preselects the middle word, e.g. "For God so loved the world" splits into six words,
     * words[3] is "loved", and " loved " is found at 10, so 10 to 17 is selected, spaces included.
     * The first occurrence is taken if that word appears earlier.
     */
    internal fun showEmphasizeDialog(text: String, verse: Verse) {
        if (textEditor == null) {
            textEditor = EditText(App.getInstance())
            textEditor?.apply {
                setTextIsSelectable(true)
                setTextColor(App.skin.textColor)
                setTextSize(17f)
            }
        }

        textEditor!!.setText(text)
        val words = text.split(" ")
        val emphasis = " ${words[words.size/2]} "
        val startIX = text.indexOf(emphasis)

        // the middle word has no surrounding spaces when the text has fewer than three words
        if (startIX >= 0) textEditor!!.setSelection(startIX, startIX + emphasis.length)

        val dialog = MaterialDialog.Builder(this)

        with(dialog) {
            title(getString(R.string.emphasis_notice))
            widgetColor(App.skin.accentColor)
            customView(textEditor!!, true)
            positiveText("Emphasize selected")
            // The positive and negative buttons go to separate listeners that both receive the
            // verse; the neutral button only dismisses.
            onPositive(ImageSelectionListener(this@ImageCreaterActivity, verse))
            negativeText("Don't Emphasize")
            onNegative(ImageCreatorVerseListener(this@ImageCreaterActivity, verse))
            neutralText("Cancel")
            onNeutral(DismissDialogCallback)
            show()
        }

    }

    /**
     * Length buckets: up to 40 characters gives 35, 41 to 60 gives 45, above 60 gives 55, and null
     * gives 10. The result is used as the item height in the plain layout and as the grid width in
     * the emphasis layout.
     */
    fun getTextSizeFor(string: String?): Int {
            return string?.let {
                    if (it.length <= 40) 35 else if (it.length <= 60) 45 else 55 } ?: 10
    }

    /**
     * Rebuilds all text from scratch: it clears the items and the grid, adds either one centered
     * item or a row of emphasis pieces, then the reference and version label, fills in missing
     * typefaces, and finally applies header styles when no grid is used.
     */
    fun drawVerse(verse: Verse) {
        var rawText = stripSpecialChars(verse.verse)
        rawText = rawText.replace(verse.verseNum, "", false)
        val text = trim(rawText)

        drawingView!!.getTextDrawData().clear()
        drawingView!!.layoutSet = null

        // Empty or whole-text selections use a single item.
        if(selection == Point(0, 0) || selection == Point(0, text.length) ) {
            val textItem = TextItem().apply {
                maxLines = 2
                gravity = 1
                shadow = TextItem.TextShadow()
                textSize = 2f
                lineSpacing = 0.2f

                width = 80f
                paddingX = 10f
                paddingY = 15f
                bold = true
                height = getTextSizeFor(text)

                outlined = false
                color = Color.WHITE
                this.text = text

                effect = App.fonts[App.fonts.keys.first()]

                val font = effect

                if(font.typeface == null) {
                    font.typeface = App.getInstance().getTypeface(font.name)
                }
            }
            drawingView!!.addText(textItem)
        }
        else {
            val layoutSet = ItemGrid()
            val itemRow = ItemRow()

            // both a part before and a part after the emphasized words exist
            val hasBoth = selection.x > 0 && selection.y < text.length

            // E.g. "For God so loved" with (4,7) gives before "For", emphasis "God" and after "so
            // loved", drawn with weights 1, 2 and 1. With (0,3), before is null, so the row holds
            // "For" emphasized followed by "God so loved".
            val emphasis = text.substring(selection.x, selection.y)
            val begin = textBefore(selection, text, hasBoth)
            val end = textAfter(selection, text, hasBoth)

            var before: String? = begin?.let { trim(it) }
            var emphasisTxt = trim(emphasis)
            var after = end?.let { trim(it) }

            val textFont = App.fonts[App.fonts.keys.first()]
            val emphasisFont = App.fonts[App.fonts.keys.first()]

            val lastIndex = if (hasBoth) 2 else 1

            // The range 0..lastIndex is inclusive, so this runs three times when both sides exist
            // and twice otherwise. With only one side, index 0 takes the before text if it is
            // non-empty, otherwise the emphasis. Index 1 takes the after text if it is non-empty,
            // otherwise the emphasis.
            for(i in 0..lastIndex) {
                val textItem = TextItem().apply {
                    color = Color.WHITE
                    effect = textFont

                    lineSpacing = 0.3f

                    if (hasBoth) {
                        when (i) {
                            1 -> {
                                this.text = emphasisTxt
                                weight = 2f
                                effect = emphasisFont
                                color = ContextCompat.getColor(this@ImageCreaterActivity, R.color.md_yellow_600)
                            }
                            2 -> {
                                this.text = after ?: ""
                                weight = 1f
                            }
                            else -> {
                                this.text = before ?: ""
                                weight = 1f
                            }

                        }
                    }
                    else {
                        if (i == 0) {
                            if (before != null && !before!!.isEmpty()) {
                                this.text = before ?: ""
                                weight = 1f
                            } else {
                                this.text = emphasisTxt
                                weight = 2f
                                effect = emphasisFont
                                color = ContextCompat.getColor(this@ImageCreaterActivity, R.color.md_yellow_600)
                            }
                        } else {
                            if (after != null && !after!!.isEmpty()) {
                                this.text = after ?: ""
                                weight = 1f
                            } else {
                                this.text = emphasisTxt
                                weight = 2f
                                effect = emphasisFont
                                color = ContextCompat.getColor(this@ImageCreaterActivity, R.color.md_yellow_600)
                            }
                        }
                    }

                    // lineSpacing is assigned again below, so its final value is 0.3f; only the
                    // emphasis piece gets the yellow color and the emphasis font.
                    lineSpacing = 0f

                    maxLines = 2

                    gravity = 1

                    shadow = TextItem.TextShadow()

                    textSize = 2f
                    lineSpacing = 0.3f
                    width = 90f
                    paddingX = 0f
                    paddingY = 0f
                    bold = true

                    height = 60

                    outlined = false
                    val font = effect
                    // A font loaded without a typeface is filled in by name before drawing.
                    if(font.typeface == null) {
                        font.typeface = App.getInstance().getTypeface(effect.name)
                    }
                }

                itemRow.addItem(textItem)
            }

            // The grid width follows the verse length buckets, while height, top and left are
            // fixed.
            layoutSet.setWidth(getTextSizeFor(text))
            layoutSet.setHeight(80)

            layoutSet.setTop(15)
            layoutSet.setLeft(10)

            layoutSet.addRow(itemRow)

            drawingView?.layoutSet = layoutSet
        }

        // Drawn for every layout, near the bottom edge with paddingY 86, using the default font
        // and a transparent shadow.
        var reference: TextItem = TextItem().apply {
            this.text = formatReference(verse)
            lineSpacing = 0.2f
            outlineColor = Color.BLACK
            gravity = 1
            shadow = TextItem.TextShadow()
            textSize = 7f
            bold = true
            color = Color.WHITE
            paddingX = 0f
            paddingY = 86f
            width = 100f
            height = 6
            shadowColor = Color.TRANSPARENT
            maxLines = 0

            effect = App.getInstance().getFontByName(App.defaultFont)
        }

        // Prefers the short name from the bible's metadata and falls back to the verse's bibleName
        // when that is unavailable.
        var versionName = App.getInstance().findBible(verse.bibleName)?.metadata?.shortName

        if (versionName == null) {
            versionName = verse.bibleName
        }
        var label = TextItem().apply {
            this.text = versionName
            lineSpacing = 0f
            textSize = 4f
            paddingX = 1f
            // 100 minus 6 puts the label's top at 94, leaving room for its height of 4, aligned to
            // the opposite side.
            paddingY = 100f - 6
            alignment = Layout.Alignment.ALIGN_OPPOSITE
            color  = Color.WHITE
            shadowColor = Color.BLACK
            maxLines = 1
            width = 98f
            height = 4

            effect = App.getInstance().getFontByName(App.defaultFont)
        }

        // Header styles are looked up by the current image resource, which is why onCreate sets a
        // background before the first drawVerse.
        drawingView?.let {
            it.addText(reference)
            it.addText(label)
            fixTypefaces(it.getTextDrawData())

            if (it.layoutSet == null) {
                HeaderStyles.getInstance().getStyle(it.getImageResId()).applyAll(it.getTextDrawData())
            }
        }

    }

    /**
     * Loads a typeface by font name for each item whose font has none; a null list is left alone.
     */
    private fun fixTypefaces(textDrawData: ArrayList<TextItem>?) {

        if (textDrawData == null) return

        for(item in textDrawData) {
            val font = item.effect

            if (font != null && font.typeface == null) {
                font.typeface = App.getInstance().getTypeface(item.effect.name)
            }
        }
    }

    /**
     * Returns the suffix from y when both sides exist or y is before the end; the text is
     * dereferenced with !!, so a null text throws here rather than returning null.
     */
    private fun textAfter(selection: Point, text: String?, hasStart: Boolean): String? {
        return if(hasStart || selection.y < text!!.length) text?.substring(selection.y) else null
    }

}
