package com.raltetra.bible

import android.content.DialogInterface
import i.b.a.aa
import i.b.a.ba

class NewCategoryDialogAction(private val activity: TitleActivity)
	: (aa<DialogInterface>) -> Unit {

	/**
	 * Sets the title before adding the input block.
	 */
	override fun invoke(builder: aa<DialogInterface>) {
		this.showNewCategoryDialog(builder)
	}

	/**
	 * The title is fixed English text rather than a string resource.
	 */
	fun showNewCategoryDialog(builder: aa<DialogInterface>) {
		builder.setTitle("New Title/Category")
		ba.a(builder, AddTitleDialogBlock(this, builder))
	}
}
