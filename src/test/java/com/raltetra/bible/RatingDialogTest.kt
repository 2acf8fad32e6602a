/*
 * Tests the rating dialog opened from the main menu. The stars set on its bar, confirmed with the
 * positive button, choose the path. Two stars reveal a feedback field, and sending that feedback
 * starts an email chooser. Five stars open the store page for this package. The dialog is closed
 * either way.
 */
package com.raltetra.bible

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.design.widget.NavigationView
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.widgets.ActionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    /**
     * JUnit makes a new instance for each test, so each test rates in its own activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun rate(stars: Float): ActionDialog {
        // Idled first so the activity's setup messages have run before the menu is used.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.fab).performClick()
        (activity.findViewById<SlidingMenu>(R.id.slidingmenumain).menu as NavigationView).menu.performIdentifierAction(R.id.action_rate, 0)
        // The cast fails the test if the latest dialog is not the rating dialog.
        val dialog = ShadowDialog.getLatestDialog() as ActionDialog
        // The rating is set on the bar directly; the positive button then acts on it.
        dialog.findViewById<RatingBar>(R.id.dialog_rating_rating_bar)!!.rating = stars
        dialog.findViewById<View>(R.id.dialog_rating_button_positive)!!.performClick()
        return dialog
    }

    @Test
    fun lowRatingSendsTheTypedFeedbackByEmail() {
        val dialog = rate(2f)
        // At two stars the dialog stays open and shows the feedback field.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialog_rating_feedback)!!.visibility)
        dialog.findViewById<EditText>(R.id.dialog_rating_feedback)!!.setText("Bigger letters, please")
        dialog.findViewById<View>(R.id.dialog_rating_button_feedback_submit)!!.performClick()

        // The chooser carries the email intent inside EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // A mailto intent, with the subject and the typed text as extras.
        assertEquals("mailto", email.data!!.scheme)
        assertEquals("Bible Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Bigger letters, please", email.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun highRatingOpensTheStorePage() {
        val dialog = rate(5f)
        val store = shadowOf(activity).nextStartedActivity
        // The store link is built from the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + activity.packageName), store.data)
        assertFalse(dialog.isShowing)
    }
}
