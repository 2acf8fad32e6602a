/*
 * Checks ImageListParser, which reads the online image catalogue saved as online.xml in the files
 * directory. It also checks OnlineXmlDownloader, which fetches that catalogue from the URL stored
 * under App.ONLINE_XML_URL_KEY. A local HttpServer on a free port plays the remote host, and each
 * test writes the saved file itself first.
 */
package com.raltetra.bible

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageListParserTest {
    private val catalogue = """<images>
        <image small="http://127.0.0.1/s/dove.jpg" large="http://127.0.0.1/l/dove.jpg"/>
        <image small="http://127.0.0.1/s/hills.jpg" large="http://127.0.0.1/l/hills.jpg"/>
        </images>"""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val app = App.instance
    private val file = File(app.filesDir, "online.xml")

    @After
    fun stop() = server.stop(0)

    @Test
    fun appendsOneItemPerImageMarkedDownloadedWhenItsFileIsThere() {
        // Only hills.jpg is present, so of the two catalogue entries only the second should come
        // back marked downloaded.
        File(app.filesDir, "hills.jpg").writeText("jpeg")
        file.writeText(catalogue)
        val first = ImageItem("sample", null, true, true, null)

        // The parser appends to the list it is given, so the existing item stays at index 0 as the
        // same object.
        val items = ImageListParser.parseImages(file, arrayListOf(first))

        assertEquals(3, items.size)
        assertTrue(items[0] === first)
        assertEquals("http://127.0.0.1/s/dove.jpg", items[1].thumbUrl)
        assertEquals("http://127.0.0.1/l/dove.jpg", items[1].url)
        assertFalse(items[1].isDownloaded || items[1].isColor)
        // An entry's local file is named after the last segment of its URL, here dove.jpg.
        assertEquals(File(app.filesDir, "dove.jpg"), items[1].file)
        assertTrue(items[2].isDownloaded)
    }

    @Test
    fun aBrokenCatalogueIsDroppedAndFetchedAgainFromTheSetting() {
        server.createContext("/online.xml") { exchange ->
            val body = catalogue.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        app.preferences.edit().putString(App.ONLINE_XML_URL_KEY, "http://127.0.0.1:${server.address.port}/online.xml").commit()
        // A truncated element makes the saved catalogue unparsable, so parsing yields an empty
        // list. The loop below then waits up to 10 seconds for the served catalogue to replace the
        // file, and a second parse must find both images.
        file.writeText("<images><image small=\"x\" large=")

        assertTrue(ImageListParser.parseImages(file, ArrayList()).isEmpty())

        val deadline = System.currentTimeMillis() + 10_000
        while (!(file.exists() && file.readText() == catalogue) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(2, ImageListParser.parseImages(file, ArrayList()).size)
    }

    @Test
    fun aDownloadThatBreaksOffLeavesTheCatalogueAsItWas() {
        // Transfers.breakOff is expected to cut the response short. After the downloader runs, the
        // saved file must still hold its earlier text.
        server.createContext("/online.xml") { Transfers.breakOff(it, catalogue.toByteArray()) }
        server.start()
        app.preferences.edit().putString(App.ONLINE_XML_URL_KEY, "http://127.0.0.1:${server.address.port}/online.xml").commit()
        file.writeText(catalogue)

        OnlineXmlDownloader(app).run()
        assertEquals(catalogue, file.readText())
    }
}
