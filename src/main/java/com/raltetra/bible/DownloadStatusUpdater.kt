/*
 * Redraws the download icon and status label from a Download's state, and because it touches views
 * it has to run on the main thread. A completed download shows the untinted done icon with
 * "offline". Any other status, or a null download, shows the download icon with "streaming
 * online", tinted deep orange in online mode. The drawable id is also set as a view tag under
 * id_attr_change_tag, recording which icon is shown.
 */
package com.raltetra.bible

import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import com.tonyodev.fetch2.Download

internal class DownloadStatusUpdater(private val callback: DownloadCallback,
														private val download: Download?) : Runnable {

	override fun run() {
		val activity = this.callback.handler.activity
		val downloadIcon =
			activity.findViewCached(ViewIds.download_audio) as ImageView
		if (download?.status == com.tonyodev.fetch2.Status.COMPLETED) {
			downloadIcon.setImageResource(R.drawable.ic_action_done_small)
			downloadIcon.setTag(R.id.id_attr_change_tag,
				R.drawable.ic_action_done_small)
			downloadIcon.clearColorFilter()
			val stat = activity.findViewCached(ViewIds.download_status) as TextView
			stat.text = "offline"
		} else {
			downloadIcon.setImageResource(R.drawable.ic_download_small)
			downloadIcon.setTag(R.id.id_attr_change_tag,
				R.drawable.ic_download_small)
			val prefs = activity.getPrefs()
			// Online mode holds if the activity prefs store 1 under callback.id (missing prefs or
			// key default to 2, which counts as off) or if the app preferences hold true under
			// callback.path.
			val onlineMode = (prefs?.getInt(
				this.callback.id, 2)?: 2) == 1 ||
				App.getInstance().preferences.getBoolean(
					this.callback.path, false)
			if (onlineMode) {
				downloadIcon.setColorFilter(ContextCompat.getColor(App.getInstance(),
					R.color.md_deep_orange_700),
					PorterDuff.Mode.SRC_IN)
			} else {
				// Default icon color.
				downloadIcon.clearColorFilter()
			}
			val stat = activity.findViewCached(ViewIds.download_status) as TextView
			stat.text = "streaming online"
		}
	}

}
