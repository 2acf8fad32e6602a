/*
 * Builds and clears the notification for audio downloads. progressNotifier makes sure the
 * low-importance "audio_download" channel exists on Android O and later, then prepares a builder
 * on that channel and hands it, together with this object, to a DownloadProgressNotifier that
 * watches the given group. contentIntent leads to AudioDownloadActivity. cancelNotification
 * removes the notification through the compat manager that getNotificationManager builds from the
 * stored context.
 */
package com.raltetra.bible.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.AudioDownloadActivity
import com.tonyodev.fetch2.FetchNotificationManager
import com.tonyodev.fetch2.FetchGroup
import com.tonyodev.fetch2core.FetchObserver

/**
 * The audio download notification (id 1011): opens the download manager when tapped, and goes
 * away when a download group is finished.
 */
class DownloadNotifications(private val context: Context) : FetchNotificationManager {

    /**
     * Request code 1011 is the same number as the notification id, and FLAG_IMMUTABLE keeps the
     * intent fixed once it is built.
     */
    fun contentIntent(): PendingIntent = PendingIntent.getActivity(context, 1011,
        Intent(context, AudioDownloadActivity::class.java), PendingIntent.FLAG_IMMUTABLE)

    /** An observer that shows a download group's progress in the notification. */
    fun progressNotifier(groupId: Int): FetchObserver<FetchGroup> {
        // Channels exist only from API 26 on, and registering a channel id that already exists
        // does not add a second channel, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(NotificationChannel(CHANNEL,
                context.getString(R.string.audio_download_channel), NotificationManager.IMPORTANCE_LOW))
        }
        // setOnlyAlertOnce stops each progress update from sounding or buzzing again after the
        // first one.
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_download_small)
            .setOnlyAlertOnce(true)
        return DownloadProgressNotifier(builder, this, groupId)
    }

    override fun cancelNotification(groupId: Int) {
        // The groupId is not used, so every group shares notification 1011, and finishing any
        // group clears it.
        getNotificationManager(this).cancel(1011)
    }

    companion object {
        private const val CHANNEL = "audio_download"

        @JvmStatic
        fun getNotificationManager(notifications: DownloadNotifications): NotificationManagerCompat =
            NotificationManagerCompat.from(notifications.context)
    }
}
