/*
 * Serves as an Anko alert-builder block for the "New Title/Category" dialog.
 */
package com.raltetra.bible

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView

class NewCategoryDialogAction(val activity: TitleActivity)
	: (AlertBuilder<DialogInterface>) -> Unit {

	override fun invoke(builder: AlertBuilder<DialogInterface>) {
		this.showNewCategoryDialog(builder)
	}

	fun showNewCategoryDialog(builder: AlertBuilder<DialogInterface>) {
		builder.title = "New Title/Category"
		// The dialog body comes from AddTitleDialogBlock, which receives both this action and the
		// same builder.
		builder.customView(AddTitleDialogBlock(this, builder))
	}
}
