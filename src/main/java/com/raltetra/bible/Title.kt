package com.raltetra.bible

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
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
 * Sends the title's file (ACTION_SEND, through the FileProvider); a title that was never saved has
 * no file and is not sent.
 */
fun shareTitle(title: Title?, context: Context) {
    val file = title?.file ?: return
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "application/*"
    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, "Send Titles"))
}
