package com.raltetra.bible

import android.text.Layout
import com.raltetra.bible.util.ActionWidget
import com.raltetra.bible.util.FontStylePanel
import com.raltetra.bible.util.TextItem

/**
 * Persists the chosen font name and reapplies it; a null font item leaves preferences and the
 * current font untouched.
 */
class ThemeSelectListener2(private val activity: MainActivity): ActionWidget.ActionListener {
    override fun onStyleChanged(i1: FontStylePanel.FontItem?, i2: Boolean, i3: Boolean, i4: Boolean, i5: Boolean, i6: Int, i7: Layout.Alignment?) {
        if(i1 == null) return
        var editor = activity.prefsEditor
        if(editor != null) {
            editor.putString(App.fontKey, i1!!.name)
            editor.apply()
        }
        // Updated even when no preferences editor exists, so the font still changes for this
        // session.
        App.defaultFont = i1!!.name ?: ""
        activity.refreshFont()
    }

    override fun onItemSelected2(i: TextItem?) {

    }
}
