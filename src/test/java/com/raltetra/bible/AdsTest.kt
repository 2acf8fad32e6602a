/*
 * Checks that asking for an ad that never fills starts nothing, and that the foreground tracker
 * turns to background only some time after the activity pauses.
 */
package com.raltetra.bible

import android.os.Looper
import com.raltetra.bible.util.ForegroundTracker
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun noAdIsShownAndTheAppGoesToTheBackgroundOnlyAfterThePause() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tracker = ForegroundTracker.getInstance()
        assertTrue(tracker.isInForeground)

        // No ad ever fills: showing one starts nothing and leaves the reader in front.
        App.instance.adHelper.showAd()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        assertFalse(controller.get().isFinishing)

        // The tracker still reports foreground 300 ms after the pause and background by 600 ms, so
        // its delay lies between the two.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(tracker.isInForeground)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(tracker.isInBackground)
    }
}
