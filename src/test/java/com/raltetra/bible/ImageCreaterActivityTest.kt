/*
 * Exercises ImageCreaterActivity end to end under Robolectric, opened from a verse selected in
 * MainActivity. It covers composing the verse and its reference on a DrawingView and changing
 * backgrounds, headers, fonts and colours. It also covers downloading an online background, saving
 * and sharing the image, and handling a refused storage permission. Helpers start the launcher,
 * select Genesis 1:1, give views fixed sizes, and poll the main looper until a condition holds.
 */
package com.raltetra.bible

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.content.DialogInterface
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.DrawingView
import com.raltetra.bible.util.FontStylePanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageCreaterActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        // Android creates the manifest's providers at start; Robolectric only when first asked.
        Robolectric.setupContentProvider(PicassoProvider::class.java, app.packageName + ".com.squareup.picasso")
    }

    /**
     * Polls for up to 10 seconds of wall time and returns the first non-null value, or null on
     * timeout. Each round moves the main looper's clock on 100 ms, then sleeps 20 ms for
     * background threads.
     */
    private fun <T> await(value: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Picasso batches its results on a delay, so the clock is moved on as well.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun layOut(view: View, width: Int, height: Int) {
        // A RecyclerView only creates item views during layout, so exact measure specs and a
        // layout at the origin give these views a size and rows to click.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /** The reader on Genesis 1 with verse 1 selected, then the image creator opened on it. */
    private fun openCreator(): ImageCreaterActivity {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val launcher = Robolectric.buildActivity(Launcher::class.java).setup().get()
        // The launcher hands over by starting MainActivity, and that started intent is polled for
        // and used to build the reader.
        val main = Robolectric.buildActivity(MainActivity::class.java, await { shadowOf(launcher).nextStartedActivity }).setup().get()
        await { main.primaryFormatter?.itemCount?.takeIf { it > 1 } }
        val recycler = main.findViewById<RecyclerView>(R.id.recycler)
        layOut(recycler, 1080, 8000)
        recycler.getChildAt(1).performClick()
        main.findViewById<View>(R.id.image).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ImageCreaterActivity::class.java.name, intent.component!!.className)
        val creator = Robolectric.buildActivity(ImageCreaterActivity::class.java, intent).setup().get()
        layOut(creator.window.decorView, 1080, 1920)
        return creator
    }

    private fun pick(creator: ImageCreaterActivity, position: Int) {
        val row = creator.findViewById<RecyclerView>(R.id.imageRecycler)
        // Scrolling alone only records the position; the layout that follows binds the row, so its
        // view holder can be found.
        row.scrollToPosition(position)
        layOut(row, 1080, 160)
        row.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun composesTheSelectedVerseOnAColourAHeaderAndWithAnotherFontAndColour() {
        val creator = openCreator()
        val drawing = creator.findViewById<DrawingView>(R.id.drawingView)
        // Entry 0 of textDrawData is the verse text and entry 1 its reference. Spaces are stripped
        // before comparing, so the exact spacing of the reference does not matter.
        assertTrue(drawing.textDrawData[0].text, drawing.textDrawData[0].text.startsWith("In the beginning God created"))
        assertEquals("Genesis1:1", drawing.textDrawData[1].text.replace(" ", ""))

        pick(creator, 1)
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, drawing.colorMode.size)

        // away (the gallery, a share) and back: the next pick still counts
        android.app.Instrumentation().apply { callActivityOnPause(creator); callActivityOnResume(creator) }
        pick(creator, 4)
        assertEquals(R.drawable.header_nine, drawing.imageResId)

        creator.findViewById<View>(R.id.edit_mode_switch).performClick()
        val verse = drawing.textDrawData[0]
        // Box positions and sizes are percentages of the view, so the pixel centre is size ×
        // (padding + half the box) / 100. With width 1080, padding 10 and box width 80, that gives
        // 1080 × 50 / 100 = 540.
        val x = drawing.width * (verse.paddingX + verse.width / 2) / 100
        val y = drawing.height * (verse.paddingY + verse.height / 2) / 100
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        assertTrue(drawing.selectedText === verse)

        // the font panel: the font list, then the text colour
        val fontRow = creator.editTools!!.getChildAt(1) as ViewGroup
        fontRow.getChildAt(0).performClick()
        val fontDialog = ShadowDialog.getLatestDialog() as MaterialDialog
        layOut(fontDialog.recyclerView, 1000, 4000)
        // Row 13 of the font list is expected to set the verse's effect to the typeface App.fonts
        // holds for yebse.ttf.
        fontDialog.recyclerView.findViewHolderForAdapterPosition(13)!!.itemView.performClick()
        assertTrue(verse.effect === App.fonts["yebse.ttf"])
        fontRow.getChildAt(2).performClick()
        val colours = ShadowAlertDialog.getLatestAlertDialog()
        layOut(colours.window!!.decorView, 1000, 1600)
        val hue = colours.findViewById<View>(yuku.ambilwarna.R.id.ambilwarna_viewHue)
        // The touch lands 2 pixels in and half-way down the hue bar. The check then expects a hue
        // of 180, half of 360, within 10 degrees.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2f, hue.height / 2f, 0))
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(180f, FloatArray(3).also { Color.colorToHSV(verse.color, it) }[0], 10f)
    }

    @Test
    fun anOnlineBackgroundIsDownloadedOnTheFirstTapAndUsedOnTheNext() {
        val jpeg = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it)
        }.toByteArray()
        // Port 0 lets the system choose a free port. The server answers /online.xml with the
        // one-image catalogue and every other path with the 8×8 JPEG.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        val catalogue = "<images><image small=\"$base/s/dove.jpg\" large=\"$base/l/dove.jpg\"/></images>"
        server.createContext("/") { exchange ->
            val body = if (exchange.requestURI.path == "/online.xml") catalogue.toByteArray() else jpeg
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            App.instance.preferences.edit().putString(App.ONLINE_XML_URL_KEY, "$base/online.xml").commit()
            // The catalogue URL is committed before fetchOnlineImages runs, and the saved
            // online.xml is then polled until its text equals the catalogue.
            App.instance.fetchOnlineImages()
            val online = File(app.filesDir, "online.xml")
            assertNotNull(await { online.takeIf { it.exists() && it.readText() == catalogue } })

            val creator = openCreator()
            val drawing = creator.findViewById<DrawingView>(R.id.drawingView)
            val adapter = creator.findViewById<RecyclerView>(R.id.imageRecycler).adapter as ImageAdapter
            assertEquals(14, adapter.itemCount)
            // The first tap downloads the image to dove.jpg in the files directory and marks item
            // 13 downloaded. The second tap makes it the background, which leaves resource id 0
            // and a drawable on the view.
            pick(creator, 13)
            assertNotNull(await { adapter.items[13].takeIf { it.isDownloaded } })
            assertTrue(File(app.filesDir, "dove.jpg").length() > 0)
            pick(creator, 13)
            assertEquals(0, drawing.imageResId)
            assertNotNull(drawing.drawable)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun savesTheImageSharesItAndExplainsARefusedGallery() {
        val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        val creator = openCreator()
        shadowOf(app).grantPermissions(*asked)
        // Saved images are expected in the .BibleImg folder of external storage, with names
        // starting "verse_".
        val dir = File(Environment.getExternalStorageDirectory(), ".BibleImg")

        creator.findViewById<View>(R.id.save_image).performClick()
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast())
        assertTrue(dir.listFiles()!!.any { it.name.startsWith("verse_") && it.length() > 0 })

        Reader.freshFileProvider()
        creator.findViewById<View>(R.id.share_image).performClick()
        val chooser = shadowOf(creator).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        assertEquals("content", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)

        // With storage revoked, picking the first background requests permission. Answering each
        // requested permission with -1, PackageManager.PERMISSION_DENIED, must end in the
        // "Permission Denied" toast.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        pick(creator, 0)
        val request = await { shadowOf(creator).lastRequestedPermission }!!
        creator.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast())
    }
}
