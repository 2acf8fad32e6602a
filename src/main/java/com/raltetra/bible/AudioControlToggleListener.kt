/*
 * Each click flips the cached audio control panel: it becomes GONE when isShown reports it on
 * screen, otherwise VISIBLE.
 */
package com.raltetra.bible

import com.raltetra.bible.widgets.AutoHideLinearLayout

internal class AudioControlToggleListener(private val activity: MainActivity) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        val audioControl = activity.findViewCached<AutoHideLinearLayout>(ViewIds.audio_control)
        audioControl.visibility = if (audioControl.isShown) android.view.View.GONE else android.view.View.VISIBLE
    }


}
