/*
 * Builds the about screen. It fills three text views with license, policy, acknowledgement and
 * version text that is rendered from HTML, and it makes their links tappable. It also gives the
 * rate, translate and share buttons listener objects that each receive this activity. openStore
 * opens a store listing for a package id, and hasPackage, reached through the companion's
 * isAppInstalled, asks the package manager whether a package exists on the device.
 */
package com.raltetra.bible

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import com.king.james.bible.kjv.offline.R

class About : BaseActivity() {

    /**
     * Returns true only when getPackageInfo finds the package. A NameNotFoundException is caught,
     * its stack trace is printed, and the method returns false. Any other exception propagates to
     * the caller.
     */
    private fun hasPackage(packagename: String): Boolean {
        val pm = packageManager
        try {
            // The overload that takes an int flag is deprecated, so the warning is suppressed; the
            // GET_META_DATA result is discarded because only success matters.
            @Suppress("DEPRECATION")
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA)
            return true
        } catch (x: PackageManager.NameNotFoundException) {
            x.printStackTrace()
        }
        return false
    }

    companion object {
        /**
         * The companion cannot be called without an instance, so callers pass the About whose
         * private hasPackage does the lookup.
         */
        fun isAppInstalled(app: About, s: String) = app.hasPackage(s)
    }

    /**
     * setContentView must run first; otherwise every findViewById below finds no view and the
     * first property access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val licenseTV = findViewById<TextView>(R.id.licenseTV)
        val acks = findViewById<TextView>(R.id.acknowledgements)
        // The license string resource comes first, followed by the inline policy markup. The whole
        // string goes through fromHtmlText once, so the tags in both parts are rendered together.
        licenseTV.text = (getString(R.string.licence_texts) + """</br>
<small><h4 style="text-align: center;">Privacy Policy</h4>

<p style="text-align: center;">ACME (Example Labs)  &nbsp;built the Bible app as a ad-supported free app. This SERVICE is provided by ACME SOFTWARE at no cost and is intended for use AS IS.</p>

<p style="text-align: center;"><strong>Information Collection</strong></p>

<p style="text-align: center;">1) WE DO NOT COLLECT AND/OR TRANSFER ANY USER INFORMATION.</p>

<p style="text-align: center;">2) The app uses third party services like Google analytics and Admob or other advertisement networks.</p>

<p style="text-align: center;">3) We want to inform you that whenever you use our app, in case of an error or crashing of the app, We may request you to send us log data regarding the problem or crash on your consent. This crash log data may include information such as your devices&rsquo;s information like device name, operating system version, configuration of the app, the time and date of your use of the Service, and other statistics.</p>

<p style="text-align: center;">4) Our app requests permission to access your external storage and BOOT_COMPLETE. These permissions are used only for right purpose and function in the app.</p>

<p style="text-align: center;"><strong>Children&rsquo;s Privacy</strong></p>

<p style="text-align: center;">This app/services do not address anyone under the age of 13.</p>

<p style="text-align: center;"><strong>Changes to This Privacy Policy</strong></p>

<p style="text-align: center;">We may update our Privacy Policy from time to time. Thus, you are advised to review this page periodically for any changes. We will notify you of any changes by posting the new Privacy Policy on this page. These changes are effective immediately, after they are posted on this page.</p>

<p style="text-align: center;"><strong>Contact Us</strong></p>

<p style="text-align: center;">If you have any questions or suggestions about our Privacy Policy, do not hesitate to contact us at <a href="mailto:contact@mail.example">contact@mail.example</a>.</p>""").fromHtmlText()
        val acksText = getString(R.string.acknowledgments)
        acks.text = acksText.fromHtmlText()
        licenseTV.linksClickable = true
        licenseTV.autoLinkMask = Linkify.ALL
        // The movement method is what lets taps on link spans in the rendered text actually open
        // them; linksClickable alone does not.
        licenseTV.movementMethod = LinkMovementMethod.getInstance()
        val tv = findViewById<TextView>(R.id.maker_tv)
        // Uses the single-argument Html.fromHtml, unlike the fromHtmlText helper used above; the
        // version label is fixed in code here.
        tv.text = Html.fromHtml("<p>v 1.1.4 <br/>Developer: Sample Studio")
        tv.linksClickable = true
        tv.autoLinkMask = Linkify.ALL
        tv.movementMethod = LinkMovementMethod.getInstance()
        val rate: View = findViewById(R.id.rate_btn)
        val translate: View = findViewById(R.id.translate)
        if ("kjv".equals("Amharic", true) || "kjv".equals("English", true)) {
            translate.visibility = View.GONE
        }
        // What rate, translate and share do lives in the listener classes; each one only receives
        // this activity.
        rate.setOnClickListener(AboutPackageClickListener(this))
        translate.setOnClickListener(TranslateClickListener(this))
        val share: View = findViewById(R.id.share_btn)
        share.setOnClickListener(ShareButtonClickListener(this))
    }


    fun openStore(target: String) {
        val uriUrl = Uri.parse("market://details?id=" + target)
        try {
            val intent = Intent(Intent.ACTION_VIEW, uriUrl)
            startActivity(intent)
        } catch (it: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + target)
                )
            )
        }

    }

}
