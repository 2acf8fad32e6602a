package com.raltetra.bible.util

import b.a.a.c_2
import b.a.a.l
import com.raltetra.bible.Bible
import com.raltetra.bible.model.VersionsActivity
import kotlin.jvm.internal.Ref

internal class BibleDeleteCallback(private val deleteFiles: Ref.BooleanRef, private val holder: BibleAdapter.ViewHolder, private val bible: Bible) : l.j_2 {

    /**
     * Files are deleted if either the dialog's check or the separate checkbox state is set.
     */
    override fun a(dialog: l, which: c_2) {
        VersionsActivity.deleteBible(
            holder.adapter.activity,
            bible.language,
            bible,
            dialog.o() || deleteFiles.element
        )
        holder.adapter.notifyItemRemoved(holder.adapterPosition)
    }

}
