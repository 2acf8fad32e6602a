package com.raltetra.bible

import android.content.Intent
import android.support.v4.content.FileProvider
import android.view.View

internal class ShareTitleClickListener(val holder: TitleAdapter.TitleViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        val title = holder.title
        // Does nothing when the title has no backing file.
        if (title?.file != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "application/*"
            val context = holder.outer.cotext
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", title.file!!))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "Send Titles"))
        }

    }

}
