/*
 * Lists one row per book audio download and turns taps on a row into download actions.
 * onBindViewHolder reads each AudioDownloadItem's Fetch Status and progress to choose the row's
 * icon, label and ring colour. The holder's click handler uses the same status to pick a
 * BackgroundRunner task or a MaterialDialog whose buttons get listeners built from the item and
 * holder. Every download action keys on the book's hashCode, which is both the Fetch group id and
 * the key in App.instance.activeDownloadGroups. The bulk pause and enqueue methods walk the items
 * under one lock and notify each row they touch so it is rebound.
 */
package com.raltetra.bible

import android.app.Activity
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.raltetra.bible.model.BackgroundRunner
import com.raltetra.bible.util.DownloadNotifications
import com.raltetra.bible.widgets.progressbar.CircleBarView
import com.king.james.bible.kjv.offline.R
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Status
import dm.audiostreamer.MediaMetaData
import dm.audiostreamer.AudioStreamingManager

class DownloadListAdapter :
        RecyclerView.Adapter<DownloadListAdapter.DownloadViewHolder>() {

    private val orangeColor = ContextCompat.getColor(App.instance, R.color.md_orange_800)
    private val redColor = ContextCompat.getColor(App.instance, R.color.md_red_600)

    private val blueColor = ContextCompat.getColor(App.instance, R.color.md_blue_600)
    /**
     * Default ring colour, set on every bind and kept for rows that are not started, queued,
     * paused, added or failed; downloading, completed and cancelled rows replace it with blue,
     * green and red.
     */
    private val grayColor = Color.parseColor("#79999999")

    private val greenColor = ContextCompat.getColor(App.instance, R.color.md_green_600)

    /**
     * Passed to BookAudioUtils.removeBookAudio and BibleUtils.buildAudioList when a book's audio
     * is removed or its media list is built; it may still be null when they run.
     */
    var bible: Bible? = null
    /**
     * Replacing the list rebinds every row; a null list shows no rows, and the per-row loops do
     * nothing.
     */
    var items: ArrayList<AudioDownloadItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Needed only for the settings dialogs; while it is null, tapping the settings view opens
     * nothing.
     */
    var activity: Activity? = null
    /**
     * Taken by the six bulk pause and enqueue methods so that their loops do not interleave; the
     * single-item methods and the click handler do not take it.
     */
    private val lock = Any()

    /**
     * Binds one row's views and routes taps on the download button and the settings view; no other
     * view in the row gets a listener here.
     */
    inner class DownloadViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview), View.OnClickListener {


        val shortNameText: TextView = itemview.findViewById(R.id.short_name)
        val statusText: TextView = itemview.findViewById(R.id.status_text)
        private val iconView: ImageView = itemview.findViewById(R.id.textView7)
        val longNameText: TextView = itemview.findViewById(R.id.long_name)
        val downloadButton: ImageView = itemview.findViewById(R.id.dl_btn)

        private val settingsView: View = itemview.findViewById(R.id.dl_setting)
        val progressView: CircleBarView = itemview.findViewById(R.id.dl_progress)
        // Gives code that receives this holder, such as the runnables and dialog listeners created
        // below, a way back to the enclosing adapter.
        val adapter: DownloadListAdapter
            get() = this@DownloadListAdapter

        init {
            downloadButton.setOnClickListener(this)
            settingsView.setOnClickListener(this)
        }

        // A download-button tap hands work to BackgroundRunner by status: PAUSED runs
        // ItemUpdateRunnable, DOWNLOADING or QUEUED runs RefreshItemRunnable, COMPLETED does
        // nothing, and null, NONE, ADDED, FAILED or CANCELLED run ListItemUpdater. A settings tap
        // instead opens a dialog chosen by the same status.
        override fun onClick(view: View?) {
            if (view == downloadButton) {
                // adapterPosition is -1 once the row is gone from the layout, which finds no item.
                val item = items?.getOrNull(adapterPosition)
                if (item == null) return
                if (item.status == Status.PAUSED) {
                    BackgroundRunner.execute(ItemUpdateRunnable(item, this))
                } else if (item.status == Status.DOWNLOADING || item.status == Status.QUEUED) {
                    BackgroundRunner.execute(RefreshItemRunnable(item, this))
                } else if (item.status == Status.COMPLETED || item.status == Status.QUEUED || item.status == Status.DOWNLOADING) {
                    //do nothing or just return
                } else {
                    BackgroundRunner.execute(ListItemUpdater(item, this))
                }
            } else if (view == settingsView) {
                // Each status below gets its own dialog text and buttons; ADDED matches none of
                // the branches, so tapping settings on an added row shows nothing.
                val item = items?.get(adapterPosition)
                if (item == null) return
                // Not started: Close has no callback, and Download hands the item and holder to
                // ConfirmDialogListener.
                if (item.status == Status.NONE || item.status == null) {
                    val act = activity
                    if (act != null) {
                        val dialog = MaterialDialog.Builder(act)
                        dialog.content("${item.book.name}: Audio is not downloaded.")
                        dialog.positiveText("Close")
                        dialog.neutralText("Download")
                        dialog.onNeutral(ConfirmDialogListener(item, this))
                        dialog.show()
                    }
                } else if (item.status == Status.COMPLETED) {
                    val act = activity
                    if (act != null) {
                        // Completed: Delete audio goes to RestoreDialogListener and Redownload to
                        // DataChangeListener; Close has no callback.
                        val dialog = MaterialDialog.Builder(act)

                        dialog.content("${item.book.name}: Audio is completely downloaded. You can use it offline!.")
                        dialog.positiveText("Close")
                        dialog.negativeText("Delete audio")
                        dialog.neutralText("Redownload")
                        dialog.onNegative(RestoreDialogListener(item, this))
                        dialog.onNeutral(DataChangeListener(item, this))
                        dialog.show()
                    }
                } else if (item.status == Status.QUEUED || item.status == Status.DOWNLOADING) {
                    val act = activity
                    if (act != null) {
                        // Queued or downloading: PAUSE goes to ModelLoadCallback2 and Don't
                        // Download goes to DeferredActionListener.
                        val dialog = MaterialDialog.Builder(act)
                        dialog.content("${item.book.name}: Downloading...")
                        dialog.positiveText("PAUSE")
                        dialog.negativeText("Don't Download")
                        dialog.onNegative(DeferredActionListener(item, this))
                        dialog.onPositive(ModelLoadCallback2(item, this))
                        dialog.show()
                    }
                } else if (item.status == Status.CANCELLED || item.status == Status.FAILED) {
                    val act = activity
                    if (act != null) {
                        // Failed or cancelled: RETRY goes to ReloadOnEventListener and DELETE goes
                        // to ConfirmDeleteListener.
                        val dialog = MaterialDialog.Builder(act)
                        dialog.content("${item.book.name}: Downloading failed or canceled...")
                        dialog.positiveText("RETRY")
                        dialog.negativeText("DELETE")
                        dialog.onNegative(ConfirmDeleteListener(item, this))
                        dialog.onPositive(ReloadOnEventListener(item, this))
                        dialog.show()
                    }
                } else if (item.status == Status.PAUSED) {
                    val act = activity
                    if (act != null) {
                        // Paused: RESUME goes to ActionConfirmListener and DELETE goes to
                        // ModelLoadCallback.
                        val dialog = MaterialDialog.Builder(act)
                        dialog.content("${item.book.name}: Downloading paused...")
                        dialog.positiveText("RESUME")
                        dialog.negativeText("DELETE")
                        dialog.onNegative(ModelLoadCallback(item, this))
                        dialog.onPositive(ActionConfirmListener(item, this))
                        dialog.show()
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): DownloadViewHolder {
        // The row is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView adds the row itself.
        return DownloadViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.audio_download_list, parent, false))
    }

    override fun onBindViewHolder(
            vh: DownloadViewHolder,
            position: Int
    ) {
        // Defaults are set before the status switch because holders are reused: a holder last
        // bound to a completed row with a green ring returns to the gray ring and download icon
        // when it is bound to a not-started item.
        val list = items ?: return
        val adb = list[position] ?: return

        vh.shortNameText.text = adb.book.name
        vh.longNameText.text = "Ch: ${adb.book.chapterCount}"
        vh.downloadButton.setImageResource(R.drawable.ic_download_small)
        vh.progressView.progressColor = grayColor
        // The ring animates only while the item is downloading or queued.
        vh.progressView.isRunning = adb.status == Status.DOWNLOADING || adb.status == Status.QUEUED
        // A queued item with zero progress shows 1 instead of 0 so its ring is not empty; for
        // example, progress 0 while QUEUED gives 1f, but 0 while PAUSED stays 0f.
        vh.progressView.setProgress(if (adb.progress == 0 && adb.status == Status.QUEUED)
            1f else adb.progress.toFloat())
        vh.downloadButton.visibility = View.VISIBLE
        when (adb.status) {
            null -> vh.statusText.text = "NOT STARTED"
            Status.NONE -> vh.statusText.text = "NOT STARTED"
            Status.QUEUED -> {
                vh.downloadButton.setImageResource(R.drawable.ic_queue_small)
                // Repeats the queued rule: progress 42 shows 42f and progress 0 shows 1f.
                vh.progressView.setProgress(if (adb.progress != 0)
                    adb.progress.toFloat() else 1f)
                vh.progressView.progressColor = grayColor
                vh.statusText.text = "WAITING/QUEUED"
            }
            Status.PAUSED -> {
                vh.downloadButton.setImageResource(R.drawable.ic_pused_small)
                vh.statusText.text = "PAUSED"
            }
            Status.COMPLETED -> {
                vh.progressView.progressColor = (greenColor)
                vh.downloadButton.setImageResource(R.drawable.ic_hundred_percent_small)
                vh.statusText.text = "COMPLETED"
            }
            Status.DOWNLOADING -> {
                vh.progressView.progressColor = (blueColor)
                vh.downloadButton.setImageResource(R.drawable.ic_running_small)
                vh.statusText.text = "DOWNLOADING"
            }
            Status.ADDED -> {
                vh.downloadButton.setImageResource(R.drawable.ic_queue_small)
                vh.statusText.text = "ADDED"
            }
            Status.FAILED -> {
                vh.downloadButton.setImageResource(R.drawable.ic_error_small)
                vh.statusText.text = "FAILED"
                vh.progressView.progressColor = (grayColor)
            }
            Status.CANCELLED -> {
                vh.downloadButton.setImageResource(R.drawable.ic_canceled_small)
                vh.statusText.text = "CANCELED"
                vh.progressView.progressColor = (redColor)
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Finds the row by book hash and rebinds it; a null item does nothing, and pos is -1 when no
     * row has that book or items is null.
     */
    fun refreshItem(item: AudioDownloadItem?) {
        if (item == null) return
        // Rows are matched by the hash of their book, the same key used as the download group id
        // and in activeDownloadGroups.
        val pos = items?.indexOfFirst { it.book.hashCode() == item.book.hashCode() }
        notifyItemChanged(pos ?: -1)
    }

    /**
     * Only resumes an existing group. While the downloader is open, it marks the book active and
     * QUEUED and resumes its group, without adding files or observers as queueDownloadList does;
     * while it is closed, nothing changes.
     */
    fun queueDownload(item: AudioDownloadItem) {
        val ad = AudioStreamingManager.getInstance(App.instance)
        if (!ad.m.isClosed) {
            App.instance.activeDownloadGroups.put(item.book.hashCode(), item.book.name)
            item.status = Status.QUEUED
            ad.m.resumeGroup(item.book.hashCode())
        }

    }


    /**
     * Takes the same steps as queueDownload.
     */
    fun retryDownload(item: AudioDownloadItem) {
        queueDownload(item)
    }

    fun pauseDownload(item: AudioDownloadItem) {
        val ad = AudioStreamingManager.getInstance(App.instance)
        // The book is dropped from activeDownloadGroups even when the downloader is closed and the pause itself
        // is skipped.
        App.instance.activeDownloadGroups.remove(item.book.hashCode())
        // Status becomes PAUSED only when the downloader is open and the pause was issued.
        if (!ad.m.isClosed) {
            ad.m.pauseGroup(item.book.hashCode())
            item.status = Status.PAUSED
        }
    }

    /**
     * The book always leaves activeDownloadGroups; the group is cancelled and the status set to
     * CANCELLED only while the downloader is open.
     */
    fun cancelDownload(item: AudioDownloadItem) {
        App.instance.activeDownloadGroups.remove(item.book.hashCode())
        val ad = AudioStreamingManager.getInstance(App.instance)
        if (!ad.m.isClosed) {
            ad.m.cancelGroup(item.book.hashCode())
            item.status = Status.CANCELLED
        }
    }

    fun startDownload(item: AudioDownloadItem, requeue: Boolean, position: Int) {
        // Removes the book's audio and resets status and progress; only when requeue is true is the
        // download queued again.
        val audioList = BookAudioUtils.removeBookAudio(bible, item.book)
        // Clearing the status lets queueDownloadList's status check pass, and the media list
        // returned by removeBookAudio is the one queued again.
        item.status = null
        item.progress = 0
        if (requeue) {
            val downloader = AudioStreamingManager.getInstance(App.instance)
            val fetch = downloader.m
            queueDownloadList(item, audioList, fetch, downloader, position)
        }
    }


    // The offset is 39 for lists longer than 39 items, otherwise 0; items from the offset on are paused
    fun pauseBeyondLimit() {
        synchronized(lock) {
            // Example: 50 items give offset 39, so indexes 39 to 49 are paused; 39 or fewer items
            // give offset 0, so every item is paused.
            val pauseOffset = if (itemCount > 39)
                39 else 0
            items?.forEachIndexed { i, item ->
                if (pauseOffset <= i) {
                    pauseDownload(item)
                    notifyItemChanged(i)
                }
            }
        }
    }

    // The offset is 39 for lists longer than 39 items, otherwise 0; items from the offset on are queued
    fun enqueueOverflow() {
        synchronized(lock) {
            // Example: 45 items queue indexes 39 to 44, while 10 items queue all ten.
            val enqueueOffset = if (itemCount > 39)
                39 else 0
            items?.forEachIndexed { i, item ->
                if (enqueueOffset <= i) {
                    enqueueDownload(item, i)
                    notifyItemChanged(i)
                }
            }
        }
    }

    // Pauses the first 39 items
    fun pauseFirstPage() {
        synchronized(lock) {
            // Example: 50 items pause indexes 0 to 38; with 39 or fewer items, every item is
            // paused.
            items?.forEachIndexed { i, item ->
                if (39 > i) {
                    pauseDownload(item)
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Pauses and rebinds every item, whatever its status.
     */
    fun pauseAll() {
        synchronized(lock) {
            items?.forEachIndexed { i, item ->
                pauseDownload(item)
                notifyItemChanged(i)
            }
        }
    }

    // Queues the first 39 items
    fun enqueueFirstPage() {
        synchronized(lock) {
            // Example: 60 items queue indexes 0 to 38; with 39 or fewer items, every item is
            // queued.
            items?.forEachIndexed { i, item ->
                if (39 > i) {
                    enqueueDownload(item, i)
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Queues and rebinds every item, though queueDownloadList leaves the status of queued,
     * downloading, completed or added items as it is.
     */
    fun enqueueAllItems() {
        synchronized(lock) {
            items?.forEachIndexed { i, item ->
                enqueueDownload(item, i)
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Builds the book's media list from the book's index within its part and the part's position,
     * then queues it; nothing happens while the downloader is closed.
     */
    fun enqueueDownload(adb: AudioDownloadItem, position: Int) {
        val downloader = AudioStreamingManager.getInstance(App.instance)
        if (downloader == null || downloader.m.isClosed) return
        val urlList = ArrayList<MediaMetaData>()
        BibleUtils.buildAudioList(
                urlList,
                adb.book,
                adb.book.part.books.indexOf(adb.book),
                bible,
                adb.book.part.position
        )
        val fetch = downloader.m
        queueDownloadList(adb, urlList, fetch, downloader, position)
    }


    /**
     * Registers a book's files as one Fetch group keyed by the book's hash. An empty list does
     * nothing at all. A non-empty list always marks the book active and loads downloadStarted from
     * the preference keyed by the first entry's m, but only a null, NONE, PAUSED, CANCELLED or
     * FAILED item is queued. For example, a COMPLETED item is marked active and otherwise left
     * unchanged.
     */
    fun queueDownloadList(adb: AudioDownloadItem, audioList: ArrayList<MediaMetaData>,
                          fetch: Fetch, asm: AudioStreamingManager,
                          position: Int) {
        if (audioList.size > 0) {
            App.instance.activeDownloadGroups.put(adb.book.hashCode(), adb.book.name)
            adb.downloadStarted = App.instance.preferences
                    .getBoolean(audioList[0].m, false)
            if (adb.status == null
                    || adb.status == Status.NONE
                    || adb.status == Status.PAUSED ||
                    adb.status == Status.CANCELLED || adb.status == Status.FAILED) {
                // Set before the files are queued: a quick download's events may come first.
                adb.status = Status.QUEUED
                // The flag is stored before queuing, so a later call for the same first entry
                // reads downloadStarted as true.
                App.instance.preferences.edit()
                        .putBoolean(audioList[0].m, true)
                        .apply()

                // Resumes any paused group under this id before handing the list, the book hash
                // and the name to asm.a.
                fetch.resumeGroup(adb.book.hashCode())
                asm.a(
                        audioList,
                        false,
                        adb.book.hashCode(),
                        adb.book.name
                )
                // Each pass through here adds a new DownloadListener and a progress notifier on
                // the book's group id; both observe the group holding the files just queued.
                val downloadListener =
                        DownloadListener(adb)

                fetch.addGroupObserver(adb.book.hashCode(),
                        downloadListener)
                fetch.addGroupObserver(adb.book.hashCode(),
                        DownloadNotifications(App.instance).progressNotifier(adb.book.hashCode()))
            }
        }
    }
}
