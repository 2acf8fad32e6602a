// Stand-in for Fetch2 (com.tonyodev.fetch2, not served by any registry): downloads files over HTTP
// with OkHttp, keeps each download's record (saved as JSON in the app's files), groups them, tells
// listeners and group observers on the main thread, and holds downloads back until Wi-Fi when asked.
// Members the app still calls by obfuscated names keep them.
package com.tonyodev.fetch2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.tonyodev.fetch2.downloader.DownloadManager
import com.tonyodev.fetch2.downloader.DownloadManagerCoordinator
import com.tonyodev.fetch2.downloader.FileDownloader
import com.tonyodev.fetch2.exception.FetchException
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func2
import com.tonyodev.fetch2core.FetchObserver
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * In the library Fetch is an interface whose instances come from its Impl companion; here it is a
 * class built directly.
 */
class Fetch(context: Context, val fetchConfiguration: FetchConfiguration,
            private var globalNetworkType: NetworkType = NetworkType.GLOBAL_OFF) : Closeable {

    private val context = context.applicationContext
    private val main = Handler(Looper.getMainLooper())
    private val lock = Any()
    /**
     * Every change rewrites this one JSON file with all the records, whereas the library keeps its
     * downloads in a database.
     */
    private val store = File(this.context.filesDir, "fetch2-${fetchConfiguration.namespace}.json")
    private val records: LinkedHashMap<Int, Download> by lazy { load() }
    private val listeners = CopyOnWriteArraySet<FetchListener>()
    private val groupObservers = HashMap<Int, MutableList<FetchObserver<FetchGroup>>>()
    private val manager = Manager()
    private val connectivity = this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = process()
    }

    @Volatile
    var isClosed = false
        private set

    init {
        connectivity.registerDefaultNetworkCallback(networkCallback)
    }

    /** Adds the requests as downloads (a known one again only if it is not done or under way). */
    fun enqueue(requests: List<Request>): Fetch {
        val added = ArrayList<Download>()
        synchronized(lock) {
            checkOpen()
            for (r in requests) {
                val old = records[r.id]
                if (old != null && old.status in setOf(Status.COMPLETED, Status.QUEUED, Status.DOWNLOADING)) continue
                val d = Download(r.id, r.url, r.file, r.groupId, r.tag, r.networkType)
                records[r.id] = d
                added += d
            }
            save()
        }
        added.forEach { x -> tell(x, { b(x) }, { b(x.group, x, it) }) }
        process()
        return this
    }

    /** Starts the queued downloads again (after the device restarts). */
    fun K(): Fetch {
        process()
        return this
    }

    fun setGlobalNetworkType(networkType: NetworkType): Fetch {
        globalNetworkType = networkType
        process()
        return this
    }

    fun addListener(listener: FetchListener): Fetch {
        listeners.add(listener)
        return this
    }

    fun removeListener(listener: FetchListener): Fetch {
        listeners.remove(listener)
        return this
    }

    /** Watches a group: the observer gets its state now and after every change. */
    fun addGroupObserver(groupId: Int, observer: FetchObserver<FetchGroup>): Fetch {
        synchronized(lock) {
            checkOpen()
            groupObservers.getOrPut(groupId) { ArrayList() }.add(observer)
        }
        val group = group(groupId)
        main.post { observer.onChanged(group) }
        return this
    }

    /** Hands the download with this id, or null, to func. */
    fun getDownload(id: Int, func: Func2<Download?>): Fetch {
        val d = synchronized(lock) {
            checkOpen()
            records[id]
        }
        main.post { func.call(d) }
        return this
    }

    /** Resumes (or retries) the group's paused, cancelled and failed downloads. */
    fun resumeGroup(groupId: Int): Fetch {
        change(groupId, setOf(Status.PAUSED, Status.CANCELLED, Status.FAILED), Status.QUEUED) { x -> tell(x, { e(x) }, { e(x.group, x, it) }) }
        process()
        return this
    }

    fun pauseGroup(groupId: Int): Fetch =
        change(groupId, setOf(Status.QUEUED, Status.DOWNLOADING), Status.PAUSED) { x -> tell(x, { d(x) }, { d(x.group, x, it) }) }

    fun cancelGroup(groupId: Int): Fetch =
        change(groupId, setOf(Status.QUEUED, Status.DOWNLOADING, Status.PAUSED), Status.CANCELLED) { x -> tell(x, { f(x) }, { f(x.group, x, it) }) }

    /** Forgets the group's downloads and deletes their files. */
    fun deleteGroup(groupId: Int): Fetch {
        val removed = synchronized(lock) {
            checkOpen()
            records.values.filter { it.group == groupId }.onEach {
                records.remove(it.id)
                manager.cancel(it.id)
                File(it.file).delete()
            }.also { save() }
        }
        removed.forEach { x -> tell(x, { h(x) }, { h(x.group, x, it) }) }
        return this
    }

    override fun close() {
        synchronized(lock) {
            if (isClosed) return
            isClosed = true
        }
        connectivity.unregisterNetworkCallback(networkCallback)
        manager.close()
    }

    private fun change(groupId: Int, from: Set<Status>, to: Status, event: (Download) -> Unit): Fetch {
        val changed = synchronized(lock) {
            checkOpen()
            records.values.filter { it.group == groupId && it.status in from }.onEach {
                it.status = to
                manager.cancel(it.id)
            }.also { save() }
        }
        changed.forEach(event)
        return this
    }

    private fun checkOpen() {
        if (isClosed) throw FetchException("Fetch instance is closed")
    }

    private fun group(groupId: Int) = synchronized(lock) {
        FetchGroupInfo(groupId, records.values.filter { it.group == groupId })
    }

    /** Tells every listener (and, for its group, every observer) of an event, on the main thread. */
    private fun tell(d: Download, single: FetchListener.() -> Unit, grouped: FetchGroupListener.(FetchGroup) -> Unit) {
        val group = group(d.group)
        val observers = synchronized(lock) { groupObservers[d.group]?.toList().orEmpty() }
        main.post {
            for (listener in listeners) {
                listener.single()
                if (listener is FetchGroupListener) listener.grouped(group)
            }
            observers.forEach { it.onChanged(group) }
        }
    }

    private fun networkAllows(d: Download): Boolean {
        val type = if (globalNetworkType != NetworkType.GLOBAL_OFF) globalNetworkType else d.networkType
        return type != NetworkType.WIFI_ONLY ||
            connectivity.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    /** Starts queued downloads, in the order they came, as far as the limit and network allow. */
    private fun process() {
        val started = ArrayList<Download>()
        synchronized(lock) {
            if (isClosed) return
            for (d in records.values) {
                if (d.status != Status.QUEUED || !networkAllows(d)) continue
                if (!manager.canAccommodateNewDownload()) break
                d.status = Status.DOWNLOADING
                manager.start(d)
                started += d
            }
            if (started.isNotEmpty()) save()
        }
        val blocks = emptyList<DownloadBlock>()
        started.forEach { x -> tell(x, { a(x, blocks, 1) }, { a(x.group, x, blocks, 1, it) }) }
    }

    private fun finished(d: Download, error: Error, throwable: Throwable?) {
        synchronized(lock) {
            if (records[d.id] !== d || d.status != Status.DOWNLOADING) return
            d.status = if (error == Error.NONE) Status.COMPLETED else Status.FAILED
            d.error = error
            save()
        }
        if (error == Error.NONE) tell(d, { a(d) }, { a(d.group, d, it) })
        else tell(d, { a(d, error, throwable) }, { a(d.group, d, error, throwable, it) })
    }

    private fun load(): LinkedHashMap<Int, Download> {
        val map = LinkedHashMap<Int, Download>()
        if (store.exists()) {
            for (d in Gson().fromJson(store.readText(), Array<Download>::class.java)) {
                // A download cut short by the end of the process waits for its turn again.
                if (d.status == Status.DOWNLOADING) d.status = Status.QUEUED
                map[d.id] = d
            }
        }
        return map
    }

    private fun save() {
        store.writeText(Gson().toJson(records.values.toTypedArray()))
    }

    /** The download manager: runs up to the configured number of downloads at once. */
    private inner class Manager : DownloadManager {
        private val running = DownloadManagerCoordinator(fetchConfiguration.namespace)
        private val executor = Executors.newCachedThreadPool()

        override fun canAccommodateNewDownload() = running.getFileDownloaderList().size < fetchConfiguration.concurrentLimit

        override fun start(download: Download): Boolean {
            if (running.containsFileDownloader(download.id)) return false
            val task = Task(download)
            running.addFileDownloader(download.id, task)
            executor.execute(task)
            return true
        }

        override fun cancel(id: Int): Boolean = running.containsFileDownloader(id).also { running.interruptDownload(id) }

        override fun cancelAll() {
            running.getFileDownloaderList().forEach { it.interrupted = true }
            running.clearAll()
        }

        override fun getActiveDownloadsIds(): List<Int> = running.getFileDownloaderList().map { (it as Task).download.id }

        override fun contains(id: Int) = running.containsFileDownloader(id)

        override fun close() {
            cancelAll()
            executor.shutdown()
        }

        fun done(task: Task) {
            if (running.getFileDownloaderList().contains(task)) running.removeFileDownloader(task.download.id)
        }
    }

    /** One file: fetched into "<file>.part", renamed to the file when complete. */
    private inner class Task(val download: Download) : FileDownloader, Runnable {
        @Volatile private var call: okhttp3.Call? = null

        @Volatile override var interrupted = false
            set(interrupted) {
                field = interrupted
                if (interrupted) call?.cancel()
            }

        override fun run() {
            val file = File(download.file)
            val part = File(download.file + ".part")
            try {
                // The request is a plain GET for the whole file with no Range header, so a
                // download always starts again from the first byte; the library resumes a paused
                // or interrupted download from the bytes it already has.
                val call = fetchConfiguration.client.newCall(okhttp3.Request.Builder().url(download.url).build())
                this.call = call
                if (interrupted) return
                call.execute().use { response ->
                    if (!response.isSuccessful) {
                        finished(download, Error.REQUEST_NOT_SUCCESSFUL, IOException("HTTP " + response.code()))
                        return
                    }
                    val body = response.body()!!
                    download.total = body.contentLength()
                    download.downloaded = 0
                    file.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var told = System.nanoTime()
                            while (!interrupted) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                download.downloaded += n
                                // Progress goes out at most every 300 ms, a figure fixed here,
                                // whereas the library takes its reporting interval from its
                                // configuration.
                                if (System.nanoTime() - told > 300_000_000L) {
                                    told = System.nanoTime()
                                    val d = download
                                    tell(d, { a(d, d.downloaded, d.total) }, { a(d.group, d, d.downloaded, d.total, it) })
                                }
                            }
                        }
                    }
                }
                if (interrupted) return
                file.delete()
                if (!part.renameTo(file)) throw IOException("cannot write " + file)
                finished(download, Error.NONE, null)
            } catch (e: IOException) {
                if (!interrupted) finished(download, Error.UNKNOWN_IO_ERROR, e)
            } finally {
                part.delete()
                manager.done(this)
                process()
            }
        }
    }

    companion object Impl {
        @Volatile
        private var instance: Fetch? = null

        /** The default instance, or null when none is set. */
        fun getDefaultInstanceOrNull(): Fetch? = instance

        fun setDefaultInstance(fetch: Fetch) {
            instance = fetch
        }

        fun getDefaultInstance(): Fetch = instance ?: throw FetchException("no default Fetch instance")
    }
}
