package com.raltetra.bible

import android.view.View

class AddNoteClickListener(private val viewer: TitleViewer) : View.OnClickListener {
    /**
     * The clicked view is ignored, and all the work is done by the viewer's deleteSelected.
     */
    override fun onClick(view: View?) {
        viewer.deleteSelected()

    }

}
