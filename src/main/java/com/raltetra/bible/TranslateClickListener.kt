package com.raltetra.bible

import android.content.Intent
import android.view.View
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.EmailIntentBuilder

class TranslateClickListener(val about: About) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Offers help by e-mail to the contact address the privacy text gives.
        val intent = EmailIntentBuilder.from(about)
            .to("contact@mail.example")
            .subject(about.getString(R.string.translate_subject))
            .build()
        about.startActivity(Intent.createChooser(intent, about.getString(R.string.about_translate)))
    }

}
