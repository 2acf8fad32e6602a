package com.raltetra.bible

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Drives the reader in the navigation tests: starts it, waits for its chapter, taps its rows. */
object Reader {

    /** Runs the main looper until the value shows up or the time (thirty seconds unless given) has passed. */
    fun <T> await(millis: Long = 30_000, value: () -> T?): T? {
        // The deadline is wall-clock time. Each round idles the main looper so posted work runs,
        // and the sleep gives background threads time to post results.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        // Null on timeout; callers turn that into a failure with !! or assertNotNull.
        return null
    }

    /** Lets the delayed messages of the last move run (the recents take a chapter after 600 ms). */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    fun start(): ActivityController<MainActivity> {
        // The app is initialized before the activity is built, so the activity starts on the
        // initialized data.
        App.instance.initialize(true)
        // Waits for any chapter with rows loaded before handing the controller back.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { waitFor(it.get(), null) }
    }

    /** Waits until the reader's title is the given one (any chapter when null). */
    fun waitFor(main: MainActivity, title: String?) =
            await { main.titleView?.text?.toString()?.takeIf { (title == null && it.isNotEmpty() || it == title) && main.primaryFormatter!!.itemCount > 0 } }

    /**
     * Under Robolectric a RecyclerView has no size and creates no children until measured and laid
     * out. Only rows within the fixed 1080 x 4000 area exist afterwards.
     */
    fun lay(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    /**
     * Lists the laid-out children only, so an index here is a child index, not an adapter
     * position.
     */
    fun texts(list: RecyclerView, id: Int): List<String> =
            lay(list).let { (0 until it.childCount).map { i -> it.getChildAt(i).findViewById<TextView>(id).text.toString() } }

    /** Taps the row whose text (in the view of the given id) starts with the given words. */
    fun tap(list: RecyclerView, id: Int, start: String) {
        // Texts are trimmed before matching, so leading spaces in a row do not stop a match.
        val index = texts(list, id).indexOfFirst { it.trim().startsWith(start) }
        check(index >= 0) { "no row $start in ${texts(list, id)}" }
        list.getChildAt(index).performClick()
    }

    fun verses(main: MainActivity) = texts(main.recycler, R.id.verseText)

    /** FileProvider keeps the roots it read in an earlier test (static cache): they are read anew. */
    fun freshFileProvider() = (android.support.v4.content.FileProvider::class.java.getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    /** Picks a Bible in the list dialog that is showing (a plain list, or the reader's version list once filled). */
    fun choose(name: String) {
        // The dialog may open only after background work, so this waits for it.
        val dialog = await { ShadowDialog.getLatestDialog() as? MaterialDialog }!!
        // A row matches on the dialog's own title view or on the long_name view used by the
        // reader's version list.
        await { lay(dialog.recyclerView).let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
            listOf(com.afollestad.materialdialogs.R.id.md_title, R.id.long_name).any { row.findViewById<TextView?>(it)?.text?.toString() == name } } } }!!.performClick()
    }
}
