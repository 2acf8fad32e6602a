/*
 * Style-panel listener that uses only the chosen font. It saves the font name to preferences and
 * makes it the app default, then refreshes the activity. A null font is ignored.
 */
package com.raltetra.bible

import android.text.Layout
import com.raltetra.bible.util.ActionWidget
import com.raltetra.bible.util.FontStylePanel
import com.raltetra.bible.util.TextItem

class ThemeSelectListener2(private val activity: MainActivity): ActionWidget.ActionListener {
    override fun onStyleChanged(font: FontStylePanel.FontItem?, bold: Boolean, italic: Boolean, underline: Boolean, outlined: Boolean, strokeSize: Int, alignment: Layout.Alignment?) {
        if(font == null) return
        var editor = activity.prefsEditor
        if(editor != null) {
            editor.putString(App.fontKey, font.name)
            // apply writes in the background, and nothing is saved when the editor is null.
            editor.apply()
        }
        // A null font name is stored as an empty string.
        App.defaultFont = font.name ?: ""
        activity.refreshFont()
    }

    override fun onItemSelected2(item: TextItem?) {

    }
}
