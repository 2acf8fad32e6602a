package com.raltetra.bible

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.annotations.Expose
import java.io.File

/**
 * A title (category) of verses the user gathers. Saved as Gson JSON of its exposed fields; file is
 * where it was read from or last saved.
 */
class Title {
    @Expose
    var title: String = ""
    @Expose
    var verses: ArrayList<Verse> = ArrayList()
    @Expose
    var dateModified: Long = System.currentTimeMillis()
    var file: File? = null
}

/**
 * Sends the title's file (ACTION_SEND); a title that was never saved has no file and is not sent.
 */
fun shareTitle(title: Title?, context: Context) {
    val file = title?.file ?: return
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "application/*"
    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
    context.startActivity(Intent.createChooser(intent, "Send Titles"))
}
