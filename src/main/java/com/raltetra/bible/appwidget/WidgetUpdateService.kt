/*
 * A started service that draws the widget layout once for each start. It loads the current verse,
 * formats the date with getChronology, picks a random header, pushes the views to every Widget
 * instance and then stops itself. A reload click restarts the same service. Widget also uses
 * getChronology when formatting its date.
 */
package com.raltetra.bible.appwidget

import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.widget.RemoteViews
import com.raltetra.bible.App
import com.raltetra.bible.BibleTextUtils
import com.raltetra.bible.MainActivity
import com.raltetra.bible.util.ColorUtil
import com.king.james.bible.kjv.offline.R
import org.joda.time.Chronology
import org.joda.time.DateTime
import org.joda.time.chrono.EthiopicChronology
import org.joda.time.format.DateTimeFormat
import java.util.Locale
import java.util.Random

class WidgetUpdateService : Service() {
    companion object {
        private final val actionRandomVerse = "com.fynsystem.amharic_bible.DailyBibleWidget.ACTION_RANDOM_VERSE"
        /**
         * Returns the Ethiopic calendar for am, ti and om; other languages get null.
         */
        fun getChronology(locale: Locale): Chronology? {
            // Only the language code is matched, so "am" with any country gets the Ethiopic
            // calendar.
            return when(locale.language){
                "am","ti","om" -> EthiopicChronology.getInstance()
                else -> null
            }
        }
    }

    private val dayNames = arrayOf("ሰኞ", "ማክሰኞ", "ረቡዕ", "ሀሙስ", "ዓርብ", "ቅዳሜ", "እሁድ")

    /**
     * Returning null means clients can't bind; all work happens in onStartCommand.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        App.instance.initialize()
        startForeground(0, null)
        // Only one lookup is made; if it returns null, the method returns without touching the
        // widgets or calling stopSelf.
        val verse = App.instance.findCurrentVerse(true)

        if(verse == null)
            // START_NOT_STICKY means the system doesn't recreate the service after killing it.
            return START_NOT_STICKY

        val dt = DateTime()
        // Construct the RemoteViews object
        val views = RemoteViews(packageName, R.layout.widget_daily_bible)

        val locale = Locale(getString(R.string.locale), getString(R.string.countrycode))
        val dateFormatter = DateTimeFormat
                .forStyle("F-")
                .withLocale(locale)
                .withChronology(WidgetUpdateService.getChronology(locale))
        // Formats the DateTime directly, where Widget formats dt.toDateTime().
        val text = dateFormatter.print(dt)

        views.setTextViewText(R.id.date_tv, text)

        // The reload click targets this service with no extras, so it reruns onStartCommand and
        // redraws.
        val intent = Intent(this, WidgetUpdateService::class.java)
        views.setOnClickPendingIntent(R.id.reload, PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val ids = intArrayOf(R.drawable.header_eight, R.drawable.header_nine, R.drawable.header_ten,
                R.drawable.header_seven, R.drawable.header_six, R.drawable.header_five, R.drawable.header,
                R.drawable.header_two, R.drawable.header_three, R.drawable.header_four)

        // nextInt(ids.size) picks an index from 0 to 9, so each start can show a different header.
        views.setImageViewResource(R.id.verse_image, ids[Random().nextInt(ids.size)])

        val launchAppIntent = Intent(this, MainActivity::class.java)
        launchAppIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val bundle = Bundle()

        // Only part, book and chapter go in the array; the verse travels as the highlighted-verse
        // string.
        bundle.putIntArray(MainActivity.currentIds(),
                intArrayOf(verse.partIndex, verse.bookIndex, verse.chapter))

        launchAppIntent.putExtra(MainActivity.intentFlag(), true)
        launchAppIntent.putExtra("bundle", bundle)
        launchAppIntent.putExtra(MainActivity.highlightedVerseKey(), verse.verseNum)
        views.setOnClickPendingIntent(R.id.open, PendingIntent.getActivity(this, 0, launchAppIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        views.setTextViewText(R.id.verse_tv, ColorUtil.formatText(BibleTextUtils.verseNumberPattern.replace(verse.verse, "")))

        views.setTextViewText(R.id.verse_info, BibleTextUtils.formatReference(verse))

        val mgr = AppWidgetManager.getInstance(this)
        // Updating by ComponentName applies these views to every placed Widget, not to a single
        // id.
        mgr.updateAppWidget(ComponentName(this, Widget::class.java), views)
        // The service stops right after the update; each reload starts a new run.
        stopSelf()

        return START_NOT_STICKY
    }
}
