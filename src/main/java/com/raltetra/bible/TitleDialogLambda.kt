/*
 * Builds the rename dialog by setting its title and handing the custom view to
 * RenameTitleDialogBuilder. That builder receives this object, through which it can reach the
 * viewer.
 */
package com.raltetra.bible

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView

class TitleDialogLambda(val viewer: TitleViewer) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) = buildDialog(builder)
    fun buildDialog(builder: AlertBuilder<out DialogInterface>){
        builder.title = "Rename Title/Category"
        val builderAction = RenameTitleDialogBuilder(this, builder)
        builder.customView(builderAction::buildRenameDialog)
    }
}
