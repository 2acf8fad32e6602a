package com.raltetra.bible

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Text selection inside a verse offers only copy and select all; sharing and the rest go through
 * the verse selection sheet.
 */
class VerseSelectionCallback : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        for (i in menu.size() - 1 downTo 0) {
            val id = menu.getItem(i).itemId
            if (id != android.R.id.copy && id != android.R.id.selectAll) menu.removeItem(id)
        }
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {}
}
