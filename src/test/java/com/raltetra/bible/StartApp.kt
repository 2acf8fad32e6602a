package com.raltetra.bible

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the app as Android would, from the manifest's LAUNCHER
 * activity on to the screen it opens, prints the text that screen shows and saves a picture of it
 * as target/start.png. Not a test: `mvn -B -o test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // the user grants storage on the first start
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launcherIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Launcher::class.java, launcherIntent).setup().get()
        println("Started ${activity.javaClass.simpleName}")
        // Follows each started activity; the loop ends once none is started within the ten-second
        // wait, and the last one is the screen shown.
        while (true) {
            val next = await { shadowOf(activity).nextStartedActivity } ?: break
            // The class comes from the intent's component name, so any activity in the chain can
            // be built.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            println("Moved on to ${activity.javaClass.simpleName}")
        }
        // The result is not checked: if the list never fills, the run goes on after ten seconds
        // and prints what is there.
        await { (activity.window.decorView.findViewById<View>(R.id.recycler) as? ViewGroup)?.takeIf { it.childCount > 0 } }
        val root = activity.window.decorView
        // Measured and laid out at the bitmap's own size, so the whole screen is drawn into it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("---- screen text ----")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        // PNG is lossless; the quality argument of 100 has no effect on it.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- saved ${png.absolutePath} ----")
    }

    /** Runs the main looper until the value shows up or ten seconds have passed (Reader.await). */
    private fun <T> await(value: () -> T?): T? = Reader.await(10_000, value)

    private fun printTexts(view: View) {
        // A view that is not VISIBLE is skipped with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
