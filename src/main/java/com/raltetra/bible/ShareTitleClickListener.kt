package com.raltetra.bible

import android.content.Intent
import android.net.Uri
import android.view.View

internal class ShareTitleClickListener(val holder: TitleAdapter.TitleViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        val title = holder.title
        // Does nothing when the title has no backing file.
        if (title?.file != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "application/*"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(title.file))
            holder.outer.cotext.startActivity(Intent.createChooser(intent, "Send Titles"))
        }

    }

}
