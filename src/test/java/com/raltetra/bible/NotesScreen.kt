package com.raltetra.bible

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Drives the screens in the notes and titles tests. */
object NotesScreen {

    /** Runs the main looper until the value shows up or ten seconds have passed (Reader.await). */
    fun <T> await(value: () -> T?): T? = Reader.await(10_000, value)

    /** The reader at Genesis 1, once its verses show. */
    fun startReader(): MainActivity {
        // The Bibles are loaded before the reader is built.
        App.instance.initialize(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { main.primaryFormatter!!.itemCount.takeIf { it > 0 } }
        return main
    }

    /**
     * Measures and lays the list out at 1080 by 4000 so its view holders and children exist.
     */
    fun lay(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    /** Taps the reader's row of the verse with that number. */
    fun tapVerse(main: MainActivity, number: String) {
        // The index in the verse list serves as the adapter position; with no such verse it is -1
        // and the !! below fails.
        val index = main.primaryFormatter!!.getVerses()!!.indexOfFirst { it.verseNum == number }
        lay(main.recycler)
        main.recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Idling lets the work posted by the click run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The view itself, then all its descendants depth first.
     */
    fun findAll(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it)) } else emptyList()

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
