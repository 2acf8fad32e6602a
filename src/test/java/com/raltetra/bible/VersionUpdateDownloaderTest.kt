/*
 * Serves a version update list from a local HttpServer whose address is stored in preferences,
 * then runs VersionUpdateDownloader three times: a good fetch, a 404, and a body broken off
 * midway. The saved list file must still hold the first good copy after both failures.
 */
package com.raltetra.bible

import com.raltetra.bible.model.VersionConfig
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class VersionUpdateDownloaderTest {
    /**
     * Port 0 lets the system pick a free port, which is read back when the server key is written.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var status = 200
    /** The transfer breaks off after its first bytes. */
    private var drop = false
    private val list = """{"presets":[{"presetName":"syb","title":"Sample YES Bible","version":2,"url":"http://127.0.0.1/syb.yes.gz"}]}"""

    @Before
    fun serve() {
        server.createContext("/version_updates.json") { exchange ->
            val body = list.toByteArray()
            if (drop) Transfers.breakOff(exchange, body)
            // A length of -1 sends the error status with no body.
            exchange.sendResponseHeaders(status, if (status == 200) body.size.toLong() else -1)
            if (status == 200) exchange.responseBody.write(body)
            exchange.close()
        }
        server.start()
        App.get().preferences.edit()
            .putString(VersionUpdateDownloader.VERSIONS_SERVER_KEY, "http://127.0.0.1:${server.address.port}").commit()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun fetchesTheUpdateListAndKeepsItWhenTheServerFails() {
        VersionUpdateDownloader(App.get()).run()
        VersionConfig.useLatest()
        assertEquals(2, VersionConfig.get().getPreset("syb").version)

        status = 404
        VersionUpdateDownloader(App.get()).run()
        assertEquals(list, File(App.get().filesDir, "versions_update_data.json").readText())

        status = 200
        // The server now writes half the body and then throws, so the transfer never completes.
        drop = true
        VersionUpdateDownloader(App.get()).run()
        assertEquals(list, File(App.get().filesDir, "versions_update_data.json").readText())
    }
}
