/*
 * Handles a Bible picked for comparison. A null pick does nothing, and a name already in the list
 * only shows a toast. A new name gets a compare row, is appended to the list, and the whole list
 * is then saved.
 */
package com.raltetra.bible

import android.widget.Toast
import com.raltetra.bible.model.BibleSelector

/**
 * Callback to add a Bible to the panel
 */
internal class BibleAddCallback(private val outer: ShowDialogClickListener) : BibleSelector.BibleSelectionListener {
    override fun onBibleSelected(data: Bible?) {
        var isChecked = false

        if (data != null) {

            isChecked = outer.list.contains(data.name)

            if (!isChecked) {

                MainActivity.addCompareRow(outer.activity, data, outer.list, outer.layout, outer.index, outer.inflater)

                outer.list.add(data.name)

                // Joins the names with "@@" and no trailing separator, so KJV and ASV become
                // "KJV@@ASV". The !! on prefs throws if getPrefs returns null.
                val edited = StringBuilder()
                val size = outer.list.size
                for (i in 0 until size) {
                    edited.append(outer.list[i])
                    if (i < outer.list.size - 1) {
                        edited.append("@@")
                    }
                }
                val prefs = outer.activity.getPrefs()

                // The joined list is saved in the shared preferences under the key returned by
                // getCompareBiblesKey.
                prefs!!.edit().putString(App.getCompareBiblesKey(), edited.toString()).apply()
            } else {

                Toast.makeText(outer.activity, "already added", Toast.LENGTH_SHORT).show()
            }
        }

    }
}
