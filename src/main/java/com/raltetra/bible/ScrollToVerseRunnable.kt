/*
 * Turns a query into a verse position and repopulates the activity's recycler at that position.
 */
package com.raltetra.bible

internal class ScrollToVerseRunnable(val query:String,val activity:MainActivity): Runnable {

    override fun run() {
        var position = activity.primaryFormatter?.findVersePosition(query)?:-1
        // If no match is found or there is no formatter, the query is read as a number: "12" gives
        // 12, and "abc" gives 0.
        if (position<= -1){
            position = query.toIntOrNull()?:0

        }
        MainActivity.populateRecycler(activity,position,activity.recycler,activity.primaryFormatter,true)
    }
}
