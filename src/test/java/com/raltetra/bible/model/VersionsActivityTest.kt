/*
 * Robolectric tests that drive the Bible versions screen and the reader against a local HTTP
 * server, which answers with the preset list as JSON and with the sample module gzipped. serve
 * stores the server's address in preferences before any activity starts, so every fetch the app
 * makes reaches that server. completeDownload finishes downloads by hand, and waitFor lets
 * background work and main-looper work both advance until a condition holds. The tests download a
 * version and then read it, send a module from the reader's list, and filter, mark for update,
 * send and delete an installed version.
 */
package com.raltetra.bible.model

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.App
import com.raltetra.bible.MainActivity
import com.raltetra.bible.Reader
import com.raltetra.bible.VersionUpdateDownloader
import com.raltetra.bible.util.BibleVersionAdapter
import com.raltetra.bible.util.ReadingPlanDatabase
import com.raltetra.bible.yes1.YesModule
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class VersionsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, and the handler and the preference read it back
     * from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The version the preset list advertises, read on each request, so raising it above the
     * installed version makes the screen offer an update.
     */
    private var latest = 1
    /**
     * JUnit makes a new instance for each test, so each test writes its own sample module into the
     * cache folder.
     */
    private val module = File(app.cacheDir, "syb.yes").also { YesModule.sample(it) }

    @Before
    fun serve() {
        val gz = File(app.cacheDir, "syb.yes.gz")
        GZIPOutputStream(gz.outputStream()).use { it.write(module.readBytes()) }
        // The download path gets the gzipped module. Every other path gets the one-preset list,
        // built on each request so that it carries the bound port and the current value of latest.
        server.createContext("/") { exchange ->
            val base = "http://127.0.0.1:${server.address.port}"
            val body = if (exchange.requestURI.path == "/syb.yes.gz") gz.readBytes() else
                """{"presets":[{"presetName":"syb","title":"Sample YES Bible","shortName":"SYB","version":$latest,"url":"$base/syb.yes.gz"}]}""".toByteArray()
            // The declared length must match the body exactly, and close ends the exchange so the
            // client's read returns.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        server.start()
        // commit writes synchronously, so the address is in place before the first activity reads
        // it.
        App.get().preferences.edit()
            .putString(VersionUpdateDownloader.VERSIONS_SERVER_KEY, "http://127.0.0.1:${server.address.port}").commit()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Each pass sleeps 20 ms of real time for background threads and runs 50 ms of the main
     * looper's clock for posted work. After 30 s of real time, check throws IllegalStateException
     * with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Measuring and laying out at 480 by 1600 makes the list bind its rows; without it,
     * findViewHolderForAdapterPosition finds nothing.
     */
    private fun VersionsActivity.rows() = findViewById<RecyclerView>(R.id.versions_recycler).also { it.measure(0, 0); it.layout(0, 0, 480, 1600) }
    /**
     * Empty while the adapter holds no list yet.
     */
    private fun VersionsActivity.names() = fragment.adapter.bibles?.map { it.name } ?: emptyList()
    private fun VersionsActivity.row(name: String, id: Int): View {
        // A name that is not listed gives -1, so the lookup below finds no holder and the !!
        // throws.
        val position = names().indexOf(name)
        // An id of 0 asks for the whole row.
        return rows().findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById(id) }
    }
    /**
     * Clicks the positive button of the most recent dialog, and fails if that dialog is not a
     * MaterialDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

    /** Does what the system download manager does: fetches the request's address into its destination. */
    private fun completeDownload(activity: VersionsActivity) {
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The download id is the one tracked under the preset's key, and the !! throws if no
        // download was enqueued.
        val id = DownloadTracker.instance.entriesByName[BibleDownloader.keyOf("syb")]!!.downloadId
        val request = shadowOf(manager).getRequest(id)
        // The fetch goes to the local server, and the bytes land where the request told the
        // download manager to put them.
        File(shadowOf(request).destination.path!!).writeBytes(URL(shadowOf(request).uri.toString()).readBytes())
        // The status is set before the broadcast so that the receiver's query sees a success.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
    }

    @Test
    fun downloadsAVersionFromTheServerAndReadsItInTheReader() {
        // the reader's version list: "Download more Bibles" (the reader has kept the Bible it showed as it moved)
        App.get().preferences.edit().putString(App.bibleKey(), "King James Version").commit()
        val start = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens the reader's version list, and confirm accepts its download choice.
        start.findViewById<View>(R.id.bible_name).performClick()
        confirm()
        // the list closes (and lets go of the download events) before the next screen starts
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(VersionsActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // Waits for the preset list fetched from the server.
        waitFor { "Sample YES Bible" in activity.names() }

        activity.row("Sample YES Bible", R.id.dl_btn).performClick()
        confirm()
        completeDownload(activity)
        // The version must be stored and listed once, as a single row rather than a second row
        // beside the preset.
        waitFor { ReadingPlanDatabase.getStore().findBibleData("syb") != null && activity.names().count { it == "Sample YES Bible" } == 1 }

        activity.row("Sample YES Bible", 0).performClick()
        val reader = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // More than one item shows that the chapter has been loaded.
        waitFor { reader.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount > 1 }
        val first = reader.findViewById<RecyclerView>(R.id.recycler).also { it.measure(0, 0); it.layout(0, 0, 480, 1600) }
            .findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(first.toString(), textOf(first).contains("Sample YES Bible 1:1 In the beginning."))

        // a new process opens the reader on it again
        App.get().bibles.clear()
        // Clearing the private isInitialized flag through reflection lets initialize run again as
        // it would at a fresh start, and the reader must then come back on the saved version.
        App::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(App.get(), false)
        App.get().initialize(true)
        assertEquals("Sample YES Bible", App.get().navigator.bible?.name)
    }

    @Test
    fun theReadersVersionListSendsAnInstalledModule() {
        // Installs a module written under its own names, with no preset name and version 1.
        VersionsActivity.install(YesModule.sample(File(BibleFolders.getZoeDir(), "sent.yes"), "Sent YES Bible", "SNT"), null, 1)
        App.get().initialize(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.bible_name).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val adapter = dialog.recyclerView.adapter as BibleVersionAdapter
        // Waits until the list shows both the built-in version and the installed one.
        waitFor { adapter.bibles?.map { it.name }?.containsAll(listOf("King James Version", "Sent YES Bible")) == true }
        // SEND: the rows offer their buttons; a module's sends its file
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        // Laying out the dialog's list is what makes its rows exist to be found.
        val row = dialog.recyclerView.also { it.measure(0, 0); it.layout(0, 0, 480, 1600) }
            .findViewHolderForAdapterPosition(adapter.bibles!!.indexOfFirst { it.name == "Sent YES Bible" })!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btn_group).visibility)
        Reader.freshFileProvider()
        row.findViewById<View>(R.id.send_btn).performClick()
        // The started activity is a chooser, and the send intent travels in its EXTRA_INTENT.
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("sent.yes"))
    }

    /**
     * Joins, depth first and with spaces between, the text of every TextView under a view; other
     * views add nothing.
     */
    private fun textOf(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { textOf(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun filtersMarksUpdatesSendsAndDeletesInstalledVersions() {
        val installed = File(BibleFolders.getZoeDir(), "syb.yes").also { module.copyTo(it, true) }
        VersionsActivity.install(installed, "syb", 1)
        // Set before the screen starts, so the list it fetches offers version 2 against the
        // installed version 1.
        latest = 2
        val activity = Robolectric.buildActivity(VersionsActivity::class.java).setup().get()
        // Waits until the fetched preset carries version 2 and the row appears.
        waitFor { VersionConfig.get().getPreset("syb")?.version == 2 && "Sample YES Bible" in activity.names() }

        val search = shadowOf(activity).optionsMenu.findItem(R.id.menuSearch).actionView as SearchView
        // Passing false filters without submitting, and a query that nothing matches empties the
        // list.
        search.setQuery("nothing like it", false)
        assertEquals(emptyList<String>(), activity.names())
        search.setQuery("syb", false)
        assertEquals(listOf("Sample YES Bible"), activity.names())

        val update = activity.row("Sample YES Bible", R.id.dl_btn) as ImageView
        assertEquals(View.VISIBLE, update.visibility)
        // The row shows its download button with the update drawable.
        assertEquals(R.drawable.ic_update_txt, shadowOf(update.drawable).createdFromResId)

        activity.row("Sample YES Bible", R.id.send_btn).performClick()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("syb.yes"))

        // After the confirmation, the file, its stored record and its row are all gone.
        activity.row("Sample YES Bible", R.id.delete_btn).performClick()
        confirm()
        assertFalse(installed.exists())
        assertNull(ReadingPlanDatabase.getStore().findBibleData("syb"))
        assertEquals(emptyList<String>(), activity.names())
    }
}
