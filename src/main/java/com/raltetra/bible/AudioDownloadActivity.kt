/*
 * Lists audio downloads for every book in the selected parts of the current bible. onCreate builds
 * a DownloadListAdapter, fills it through createBookItems, labels three bulk-download buttons and
 * restores a Wi-Fi-only switch. When the streaming manager exists and its m is not closed,
 * onCreate also registers an AudioDownloadListener. onDestroy clears the adapter's references and
 * removes that same listener. createBookItems seeds each row's queued state from a preferences
 * flag and attaches a group observer keyed by the book's hash code, and statusOf collapses a
 * FetchGroup into one Status.
 */
package com.raltetra.bible

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.widget.TextView

import com.king.james.bible.kjv.offline.R
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.FetchGroup
import com.tonyodev.fetch2.FetchListener

class AudioDownloadActivity : BaseActivity() {

    /**
     * Kept so onDestroy can remove the exact instance that was added. It stays null when the
     * manager was missing or closed during onCreate, and then nothing is removed.
     */
    private var fetchListener: FetchListener? = null
    /**
     * Readable from outside, but only this class assigns it.
     */
    var adapter: DownloadListAdapter? = null
        private set

    /**
     * The lint check is suppressed because the title is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_download)
        findViewById<RecyclerView>(R.id.audio_rv).layoutManager = LinearLayoutManager(this)
        adapter = DownloadListAdapter()
        adapter?.apply {
            // bible comes from the app's default position, and the next lines assume it is
            // non-null: a null makes createBookItems(bible!!) throw a NullPointerException.
            val position = App.instance.defaultPosition
            bible = position.getBible()
            activity = this@AudioDownloadActivity
            items = createBookItems(bible!!)
            // The title is replaced only when the bible has a short name; otherwise the layout's
            // own text stays.
            bible?.metadata?.shortName?.let {
                findViewById<TextView>(R.id.main_title).text = "Download $it Audio"
            }
        }
        findViewById<AppCompatButton>(R.id.dl_all).apply {
            text = getString(R.string.whole_bible)
            setOnClickListener(AudioDownloadDialogListener(this@AudioDownloadActivity))
        }
        findViewById<AppCompatButton>(R.id.dl_nt).apply {
            // getOrNull(1) leaves the button text null, shown blank, when the bible has fewer than
            // two parts. The button below instead reads part 0 with get.
            text = adapter?.bible?.parts?.getOrNull(1)?.name
            setOnClickListener(AudioDownloadClickListener(this, this@AudioDownloadActivity))
        }
        findViewById<AppCompatButton>(R.id.dl_ot).apply {
            text = adapter?.bible?.parts?.get(0)?.name
            setOnClickListener(DownloadClickListener(this, this@AudioDownloadActivity))
        }
        findViewById<TextView>(R.id.download_warning).setOnClickListener(FadeOutClickListener)
        findViewById<RecyclerView>(R.id.audio_rv).adapter = adapter
        // With no item animator, each notifyItemChanged redraws the row in place instead of
        // running the default change animation.
        findViewById<RecyclerView>(R.id.audio_rv).itemAnimator = null
        val wifiOnly = findViewById<SwitchCompat>(R.id.wifi_only_switch)
        // The switch is restored from preferences (default false) before the change listener is
        // attached, so setting the saved value does not fire WifiOnlyToggleListener.
        wifiOnly.isChecked = App.instance.preferences.getBoolean(App.wifiOnlyKey, false)
        findViewById<SwitchCompat>(R.id.wifi_only_switch).setOnCheckedChangeListener(WifiOnlyToggleListener)

        // Registration needs both a non-null manager and an open m; if either check fails, no live
        // download updates are attached to this screen.
        val streamer = dm.audiostreamer.AudioStreamingManager.getInstance(App.instance)
        if (streamer != null && !streamer.m.isClosed) {
            fetchListener = AudioDownloadListener(this).also {
                streamer.m.addListener(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the adapter's activity, bible and items so the adapter no longer holds this
        // destroyed activity or its data.
        adapter?.let {
            it.activity = null
            it.bible = null
            it.items = null
        }
        findViewById<RecyclerView>(R.id.audio_rv).adapter = null
        val streamer = dm.audiostreamer.AudioStreamingManager.getInstance(App.instance)
        // Removal runs only while m is still open, and only for the listener that onCreate
        // actually registered.
        if (streamer != null && !streamer.m.isClosed) {
            fetchListener?.let {
                streamer.m.removeListener(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Walks only parts whose selected flag is true and makes one AudioDownloadItem per book. If
     * the streaming manager is null, that book gets no row at all, so the returned list can be
     * shorter than the book count or empty.
     */
    fun createBookItems(bible: Bible): ArrayList<AudioDownloadItem> {
        val downlaods = ArrayList<AudioDownloadItem>()
        val prefs = App.instance.preferences
        for (part in bible.parts) {
            if (part.selected) {
                for (book in part.books) {
                    val streamer = dm.audiostreamer.AudioStreamingManager.getInstance(App.instance)
                    if (streamer != null) {
                        // The preferences key ends in the 1-based global book number: a
                        // toGlobalBookIndex result of 0 reads
                        // "book_audio_download_requested:<bible name>_1". indexOf returns the
                        // first equal entry, so books that compare equal share one key.
                        val requested = prefs.getBoolean("book_audio_download_requested:${bible.name}_${toGlobalBookIndex(
                            part.books.indexOf(book),
                            part.position,
                            bible
                        ) + 1}", false)
                        // A saved request starts the row as QUEUED; otherwise its status is null
                        // until an observer reports one.
                        val status = if (requested) Status.QUEUED else null
                        val item = AudioDownloadItem("", 0, book, requested, status)
                        // The observer below is registered under this hash code, so it hears only
                        // about the group with that id.
                        val id = book.hashCode()
                        // The observer is added only while m is open, but the item is still added
                        // to the list below either way.
                        if (!streamer.m.isClosed)
                            streamer.m.addGroupObserver(
                                id,
                                DownloadCompletionListener(
                                    item,
                                    this@AudioDownloadActivity,
                                    book,
                                    part,
                                    bible,
                                    prefs,
                                    downlaods
                                )
                            )
                        downlaods.add(item)
                    }
                }
            }
        }
        return downlaods
    }

    companion object {
        /**
         * Reduces the group's lists to one status, checked in order: any downloading, then paused,
         * then queued. COMPLETED applies only when every download is completed; otherwise any
         * failed gives FAILED, then any cancelled CANCELLED. For example, 3 total with 1 paused and
         * 2 completed gives PAUSED. An empty group gives null.
         */
        fun statusOf (it: FetchGroup): Status? {
            val totalCount = it.downloads.size
            val queuedCount = it.queuedDownloads.size
            val downloadingCount = it.downloadingDownloads.size
            val pausedCount = it.pausedDownloads.size
            val cancelledCount = it.cancelledDownloads.size
            val completedCount = it.completedDownloads.size
            val failedCount = it.failedDownloads.size
            return if (totalCount == 0) {
                null
            } else when {
                downloadingCount > 0 -> Status.DOWNLOADING
                pausedCount > 0 -> Status.PAUSED
                queuedCount > 0 -> Status.QUEUED
                completedCount == totalCount -> Status.COMPLETED
                failedCount > 0 -> Status.FAILED
                cancelledCount > 0 -> Status.CANCELLED
                else -> Status.NONE
            }
        }

    }
}
