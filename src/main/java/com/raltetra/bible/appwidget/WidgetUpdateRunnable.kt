/*
 * Renders each widget id in turn through Widget.updateWidget. A null id array does nothing, and an
 * empty one renders nothing.
 */
package com.raltetra.bible.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context

class WidgetUpdateRunnable(private val widget: Widget, private val appWidgetIds: IntArray?, private val context: Context?,
                           private val manager: AppWidgetManager?) : Runnable {
    override fun run() {
        if(appWidgetIds != null)
            for (appWidgetId in appWidgetIds) {
                Widget.updateWidget(widget, context, manager, appWidgetId)
            }
    }
}
