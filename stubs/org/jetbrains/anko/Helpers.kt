// Stand-in for Anko (org.jetbrains.anko, not served by any registry): share intent, clipboard
// service and the view properties that the code sets.
package org.jetbrains.anko

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

fun Context.share(text: String, subject: String = ""): Boolean = try {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(intent, null))
    true
} catch (e: android.content.ActivityNotFoundException) {
    false
}

val Context.clipboardManager: ClipboardManager
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

/**
 * The getter here returns currentTextColor. Anko's textColor getter is deprecated at error level,
 * so reading it does not compile there.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var ImageView.imageURI: Uri?
    @Deprecated("write only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException("imageURI has no getter")
    set(value) = setImageURI(value)
