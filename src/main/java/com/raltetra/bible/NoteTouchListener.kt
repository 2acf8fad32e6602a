package com.raltetra.bible

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Forwards touches to the Ge'ez keyboard while editing; otherwise restarts the note timer.
 */
internal class NoteTouchListener internal constructor(private val activity: NoteActivity) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // while not editing, a touch only restarts the timer
        val edit = activity.editToggle
        // When the edit toggle exists and is unchecked, the touch is consumed without reaching the
        // note view.
        if (null != edit && !edit.isChecked) {

            // restart counter
            activity.noteTimer.cancel()
            activity.noteTimer.start()
            return true
        }
        val keyboard = activity.keyboard
        if (keyboard != null) {
            // The cast fails with ClassCastException if this listener is attached to a view that
            // is not an EditText.
            keyboard.forwardTouch(v as EditText, event)
            // The keyboard is shown again 300 ms after forwarding the touch.
            keyboard.postDelayed(ShowViewRunnable(keyboard), 300)
            return true
        }

        return false
    }
}
