/*
 * Shows the chapter and animates the navigation change, passing both calls the same three
 * arguments. It then schedules two handler messages: a refresh after 100 ms, only when the TOC
 * menu is not showing, and an idle message after 600 ms.
 */
package com.raltetra.bible

internal class PlaybackStateAction(private val activity: MainActivity) : (Boolean, Boolean, Int) -> Unit {


    override fun invoke(scrollToTop: Boolean, changed: Boolean, verse: Int) {
        activity.showChapter(scrollToTop, changed, verse)

        activity.animateNavChange(scrollToTop, changed, verse)
        if (!MainActivity.getTocMenu(activity).isShowing()) {
            MainActivity.getHandler(activity).sendEmptyMessageDelayed(
                MainActivity.getRefreshMessage(
                    activity
                ), 100L)
        }

        // Removing pending idle messages first means calls made within 600 ms of each other leave
        // only the newest idle message queued.
        MainActivity.getHandler(activity).removeMessages(MainActivity.getIdleMessage(activity))
        MainActivity.getHandler(activity).sendEmptyMessageDelayed(MainActivity.getIdleMessage(activity), 600L)
    }
}
