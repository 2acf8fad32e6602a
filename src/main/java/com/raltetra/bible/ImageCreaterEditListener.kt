/*
 * Relays style panel events to the activity's drawing view: style changes are applied to the view,
 * and a new item selection redraws it.
 */
package com.raltetra.bible

import android.text.Layout
import android.widget.Toast
import com.raltetra.bible.util.ActionWidget
import com.raltetra.bible.util.FontStylePanel
import com.raltetra.bible.util.TextItem

class ImageCreaterEditListener(val activity: ImageCreaterActivity) : ActionWidget.ActionListener {
    override fun onStyleChanged(font: FontStylePanel.FontItem?,
                                bold: Boolean,
                                italic: Boolean,
                                underline: Boolean,
                                outlined: Boolean,
                                strokeSize: Int,
                                alignment: Layout.Alignment?)
    {
        // With no text selected, a toast asks for a tap first, but the method does not return, so
        // applyStyle is still called.
        if (activity.drawingView?.selectedText == null) {
            Toast.makeText(activity, "Click on the text first", Toast.LENGTH_SHORT).show()
        }
        // A null font or alignment is passed on as is. A null drawingView turns the call into
        // nothing.
        activity.drawingView?.applyStyle(font, bold, italic, underline, outlined, strokeSize, alignment)
    }

    override fun onItemSelected2(item: TextItem?)
    {
        // Redraws without reading the selected item.
        activity.drawingView?.invalidate()
    }
}
