/*
 * When the drawing view selects a text item, tells the edit tools and moves the seek bar to the
 * item's height. A null item leaves the bar unchanged.
 */
package com.raltetra.bible

import android.support.v7.widget.AppCompatSeekBar
import com.raltetra.bible.util.DrawingView
import com.raltetra.bible.util.TextItem

class DrawingProgressListener(private val activity: ImageCreaterActivity, private val bar: AppCompatSeekBar): DrawingView.OnTextSelectedListener {
    override fun onTextSelected(item: TextItem?) {
        activity.editTools?.onItemSelected2(item)
        item?.apply { bar.progress = height }
    }
}
