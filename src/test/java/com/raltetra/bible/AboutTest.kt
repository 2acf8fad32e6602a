/*
 * Robolectric checks of the About screen: its license text, and the intents that its rate, share
 * and translate buttons start. The second test registers a browser for the web store URL, so that
 * rating falls back to it.
 */
package com.raltetra.bible

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val about = Robolectric.buildActivity(About::class.java).setup().get()
    /**
     * The store path, built from the package name, is shared by the market URI and the web URL.
     */
    private val store = "details?id=" + about.packageName

    private fun click(id: Int): Intent {
        about.findViewById<View>(id).performClick()
        // Takes the intent this click started off the shadow's queue, so each call sees only its
        // own click.
        return shadowOf(about).nextStartedActivity
    }

    @Test
    fun showsTheTextsAndItsButtonsRateShareAndOfferTranslation() {
        assertTrue(about.findViewById<TextView>(R.id.licenseTV).text.contains("Privacy Policy"))

        assertEquals(Uri.parse("market://$store"), click(R.id.rate_btn).data)

        // Share and translate go through a chooser, so the real intent is inside EXTRA_INTENT.
        val share = click(R.id.share_btn).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("play.google.com/store/apps/$store"))

        val translate = click(R.id.translate).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, translate.action)
        // Only the recipient part before any '?' query is compared, so extra query fields in the
        // URI do not matter.
        assertEquals("contact@mail.example", translate.data!!.schemeSpecificPart.substringBefore('?'))
    }

    @Test
    fun rateOpensTheWebPageWhenNoStoreAnswers() {
        val app = RuntimeEnvironment.getApplication()
        // With activity checking on, an intent that nothing resolves is refused. The market URI
        // has no handler here, so only the registered web intent can start.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/$store"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        assertEquals(web.data, click(R.id.rate_btn).data)
    }
}
