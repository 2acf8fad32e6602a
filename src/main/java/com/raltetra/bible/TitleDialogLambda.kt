package com.raltetra.bible

import android.content.DialogInterface

class TitleDialogLambda(private val viewer: TitleViewer) : (i.b.a.aa<out DialogInterface>) -> Unit {
    override fun invoke(builder: i.b.a.aa<out DialogInterface>) = buildDialog(builder)
    /**
     * Sets the dialog title, then hands the builder to RenameTitleDialogBuilder to add its
     * content.
     */
    fun buildDialog(builder: i.b.a.aa<out DialogInterface>){
        builder.setTitle("Rename Title/Category")
        val builderAction = RenameTitleDialogBuilder(this, builder)
        i.b.a.ba.a(builder, builderAction)
    }
}
