/*
 * Observes one download group and, on each change, refreshes a shared notification builder with
 * the progress and the first download's tag, then posts it. Every update reuses id 1011, so the
 * posted notification is replaced in place rather than duplicated.
 */
package com.raltetra.bible.util

import android.support.v4.app.NotificationCompat
import com.tonyodev.fetch2.FetchGroup
import com.tonyodev.fetch2core.FetchObserver

internal class DownloadProgressNotifier( private val builder: NotificationCompat.Builder,
                                            private val notifier: DownloadNotifications,
                                            private val groupId: Int) : FetchObserver<FetchGroup> {

    override fun onChanged(g: FetchGroup) {
        val progress = if (g.downloads.isNotEmpty()) g.groupDownloadProgress else 0
        // A progress of 0, which includes an empty group, shows an indeterminate bar. A value such
        // as 45 shows 45 of 100.
        builder.setProgress(100, progress, progress == 0)

        val download = g.downloads.firstOrNull()
        // With no downloads or a null tag, a fixed placeholder title is shown.
        val title = download?.tag ?: "   **   "

        builder.setContentText(title)
        builder.setSubText("Downloading $title - audio")
        builder.setContentIntent(notifier.contentIntent())

        DownloadNotifications.getNotificationManager(notifier).notify(1011, builder.build())
    }
}
