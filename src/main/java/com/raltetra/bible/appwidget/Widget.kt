/*
 * Renders the daily-verse widget. onUpdate hands the ids to a WidgetUpdateRunnable, which calls
 * back through updateWidget into renderWidget once for each id. renderWidget fills a RemoteViews
 * with the date, a header image, the verse text and its reference, then attaches a reload click
 * for that id and an open click that launches MainActivity at the verse.
 */
package com.raltetra.bible.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.raltetra.bible.App
import com.raltetra.bible.BibleTextUtils
import com.raltetra.bible.MainActivity
import com.raltetra.bible.model.BackgroundRunner
import com.raltetra.bible.util.ColorUtil
import com.king.james.bible.kjv.offline.R
import org.joda.time.DateTime
import org.joda.time.base.AbstractInstant
import org.joda.time.format.DateTimeFormat
import java.util.Locale

/**
 * Implementation of App Widget functionality.
 */
class Widget : AppWidgetProvider() {
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?,
                            appWidgetIds: IntArray?) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // The runnable gets this instance so it can reach renderWidget through the companion.
        BackgroundRunner.execute(WidgetUpdateRunnable(this, appWidgetIds, context, appWidgetManager))
    }

    companion object {
        /**
         * The companion can call the private renderWidget, which gives WidgetUpdateRunnable an
         * entry point.
         */
        fun updateWidget(widget: Widget, context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
            widget.renderWidget(context, appWidgetManager, appWidgetId)
        }
    }

    private fun renderWidget(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        // Without a context nothing can be built, so the widget keeps its previous content.
        if(context == null)
            return

        val dayNames = arrayOf("ሰኞ", "ማክሰኞ", "ረቡዕ", "ሀሙስ", "ዓርብ", "ቅዳሜ", "እሁድ")

        App.instance.initialize()
        // Up to five lookups are made; if all return null, the method returns without updating the
        // widget.
        var verse = App.instance.findCurrentVerse(true)
        if(verse == null) verse = App.instance.findCurrentVerse(true)
        if(verse == null) verse = App.instance.findCurrentVerse(true)
        if(verse == null) verse = App.instance.findCurrentVerse(true)
        if(verse == null) verse = App.instance.findCurrentVerse(true)

        if(verse == null)
            return

        val dt: AbstractInstant = DateTime()

        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, R.layout.widget_daily_bible)
        val locale = Locale(context.getString(R.string.locale), context.getString(R.string.countrycode))
        // getChronology returns null for languages other than am, ti and om.
        val dateFormatter = DateTimeFormat
                .forStyle("F-")
                .withLocale(locale)
                .withChronology(WidgetUpdateService.getChronology(locale))
        // Style "F-" prints the full date and no time. A null chronology leaves the DateTime's own
        // ISO chronology in use.
        val text = dateFormatter.print(dt.toDateTime())

        views.setTextViewText(R.id.date_tv, text)

        // The standard update broadcast, carrying only this id and limited to this package.
        val updateIntent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                intArrayOf(appWidgetId))

        updateIntent.setPackage(context.packageName)
        // Using appWidgetId as the request code keeps a separate PendingIntent per widget, so
        // FLAG_UPDATE_CURRENT can't overwrite another widget's ids extra.
        views.setOnClickPendingIntent(R.id.reload,
                PendingIntent.getBroadcast(context, appWidgetId, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        views.setImageViewResource(R.id.verse_image, ColorUtil.headerImage())

        val launchAppIntent = Intent(context, MainActivity::class.java)
        launchAppIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

        val bundle = Bundle()

        // A non-numeric verseNum such as "3a" is stored as 0; "16" is stored as 16.
        bundle.putIntArray(MainActivity.currentIds(),
                intArrayOf(verse.partIndex, verse.bookIndex, verse.chapter, verse.verseNum.toIntOrNull() ?: 0))

        launchAppIntent.putExtra(MainActivity.intentFlag(), true)
        launchAppIntent.putExtra("bundle", bundle)
        // The raw verseNum string is also sent, so it arrives even when the int slot is 0.
        launchAppIntent.putExtra(MainActivity.highlightedVerseKey(), verse.verseNum)
        views.setOnClickPendingIntent(R.id.open, PendingIntent.getActivity(context, 0, launchAppIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        // Every match of verseNumberPattern is removed from the verse text before ColorUtil
        // formats it.
        views.setTextViewText(R.id.verse_tv, ColorUtil.formatText(BibleTextUtils.verseNumberPattern.replace(verse.verse, "")))

        views.setTextViewText(R.id.verse_info, BibleTextUtils.formatReference(verse))

        // Instruct the widget manager to update the widget
        appWidgetManager?.updateAppWidget(appWidgetId, views)
    }
}
