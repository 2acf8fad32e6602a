package com.raltetra.bible

import android.view.View

class AddNoteClickListener(private val viewer: TitleViewer) : View.OnClickListener {
    /**
     * The clicked view is ignored, and all the work is done by the viewer's deleteSelectedOf.
     */
    override fun onClick(p0: View?) {
        viewer.deleteSelected()

    }

}
