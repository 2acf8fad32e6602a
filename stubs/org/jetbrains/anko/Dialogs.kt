// Stand-in for Anko (org.jetbrains.anko, not served by any registry): alert builders over
// android.app.AlertDialog, customView and editText for a dialog's content.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewManager
import android.widget.EditText
import android.widget.LinearLayout

interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context
    var title: CharSequence
    var customView: android.view.View
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun build(): D
    fun show(): D
}

class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    override var title: CharSequence = ""
        set(value) { field = value; builder.setTitle(value) }

    override var customView: android.view.View = LinearLayout(ctx)
        set(value) { field = value; builder.setView(value) }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun build(): AlertDialog = builder.create()

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
        AndroidAlertBuilder(this).apply { init() }

/** Lays the views that [dsl] adds out one under another as the dialog's content. */
fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) {
    // Unlike Anko, whose customView takes the one root view that dsl builds, this stub puts
    // everything dsl adds into a new vertical LinearLayout.
    customView = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        dsl()
    }
}

fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText {
    val parent = this as android.view.ViewGroup
    return EditText(parent.context).apply(init).also { parent.addView(it) }
}
