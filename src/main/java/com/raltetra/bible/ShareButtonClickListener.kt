package com.raltetra.bible

import android.content.Intent
import android.view.View
import com.king.james.bible.kjv.offline.R

class ShareButtonClickListener(val about: About) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Shares the store address of this app's own package as plain text.
        val link = "http://play.google.com/store/apps/details?id=" + about.packageName
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, about.getString(R.string.share_app_text, link))
        about.startActivity(Intent.createChooser(intent, about.getString(R.string.about_share)))
    }

}
