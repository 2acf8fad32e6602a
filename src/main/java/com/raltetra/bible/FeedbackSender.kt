/*
 * Feedback dialog callback that builds an email intent with subject "Bible Feedback" and the
 * user's text as body, then shows a chooser.
 */
package com.raltetra.bible

import android.content.Intent
import com.raltetra.bible.util.EmailIntentBuilder
import com.raltetra.bible.widgets.ActionDialog

class FeedbackSender(private val activity: MainActivity, private val flag: Boolean) : ActionDialog.ActionDialogListener.FeedbackListener {
    override fun onFeedback(feedback: String?) {
        val builder = EmailIntentBuilder.from(activity)
        builder.to("")
        builder.subject("Bible Feedback")
        builder.body(feedback)
        val intent = builder.build()
        // The chooser lets the user pick which mail app sends the message.
        activity.startActivity(Intent.createChooser(intent, "Send Feedback"))
    }
}
