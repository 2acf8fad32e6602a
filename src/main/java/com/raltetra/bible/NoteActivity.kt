/*
 * Lets the user read and edit the note on the current verse and saves it through the highlights
 * table. onCreate fills the text box, adds the Ge'ez keyboard when needed, then applies the edit
 * switch's first state. onCheckChanged moves the box between editing and reading. While reading,
 * it starts a four-second timer whose finish animates the switch bar off to the side. The save and
 * delete menu items write the note and return RESULT_OK to the caller, and onDestroy cancels the
 * timer and releases the keyboard.
 */
package com.raltetra.bible

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.util.GeezKeyboard
import com.raltetra.bible.widgets.LinedEditText

/**
 * Shows and edits the note of App.currentVerse. The edit switch turns editing on; save writes the
 * note to the highlights table. Opened read-only, the switch is hidden.
 */
class NoteActivity : BaseActivity() {

    /**
     * Taken from App.currentVerse once in onCreate, and the screen finishes at once when that is
     * null, so the menu actions check it again before use.
     */
    private var verse: Verse? = null
    private var noteEdit: LinedEditText? = null
    var editToggle: SwitchCompat? = null
    /** The bar holding the edit switch; it slides aside after a few idle seconds while reading. */
    var editBar: View? = null
    var keyboardContainer: FrameLayout? = null
    /** The Ge'ez keyboard, for Ge'ez Bibles and while the settings turn it on. */
    var keyboard: GeezKeyboard? = null

    /**
     * Created in onCreate before onCheckChanged first runs and starts noteTimer; the timer's
     * callbacks read it, so it must exist by then.
     */
    lateinit var animator: ValueAnimator
    /**
     * The interval equals the length, so the one tick comes as the timer starts and onFinish comes
     * four seconds after the latest start.
     */
    val noteTimer: CountDownTimer = object : CountDownTimer(4000, 4000) {
        override fun onTick(millisUntilFinished: Long) {
            // A restart brings the switch back.
            animator.cancel()
            editBar?.translationX = 0f
        }

        override fun onFinish() {
            // Animates from 0 to the bar's current width, e.g. 0 to 320 for a 320-pixel bar; a bar
            // that is not laid out yet gives 0 to 0, so nothing moves.
            animator.setFloatValues(0f, (editBar?.width ?: 0).toFloat())
            animator.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        verse = App.instance.currentVerse
        val verse = verse ?: return finish()

        findViewById<TextView>(R.id.note_title).text = formatReference(verse)
        noteEdit = findViewById(R.id.note_et)
        noteEdit?.setText(verse.note)
        editBar = findViewById(R.id.edit_mode)
        editToggle = findViewById(R.id.edit_mode_switch)
        keyboardContainer = findViewById(R.id.customKeyboardContainer)
        // Either test is enough: a Bible with locale "am" gets the keyboard whatever the setting,
        // and a Bible that findBible does not find still gets it when the setting is on.
        if (App.instance.findBible(verse.bibleName)?.locale == "am" || App.instance.preferences.getBoolean(App.getKeyboardKey(), false)) {
            keyboard = GeezKeyboard(this)
            keyboardContainer?.addView(keyboard)
            keyboard?.attachTo(noteEdit, null, false)
            // The focus listener is set only when the custom keyboard is present.
            noteEdit?.onFocusChangeListener = NoteFocusListener(this)
        }
        noteEdit?.setOnTouchListener(NoteTouchListener(this))

        animator = ValueAnimator.ofFloat(0f, 0f)
        animator.addUpdateListener(NoteAnimationListener(this))

        // Read-only hides the edit bar here and the save and delete menu in onCreateOptionsMenu.
        val readOnly = intent.getBooleanExtra(readOnlyExtraKey(), false)
        editBar?.visibility = if (readOnly) View.GONE else View.VISIBLE
        editToggle?.setOnCheckedChangeListener(NoteCheckedListener(this))
        // A verse without a note opens ready for writing.
        editToggle?.isChecked = !readOnly && verse.note.isNullOrBlank()
        // Called directly because setting isChecked to the value it already holds does not fire
        // the checked-change listener, so the first mode would otherwise never be applied.
        onCheckChanged(editToggle?.isChecked == true)
    }

    /**
     * Editing makes the box focusable with a cursor and holds the bar in place by stopping the
     * timer and the animation; leaving editing hides the keyboard container and restarts the
     * countdown.
     */
    fun onCheckChanged(editing: Boolean) {
        noteEdit?.isFocusableInTouchMode = editing
        noteEdit?.isFocusable = editing
        noteEdit?.isCursorVisible = editing
        if (editing) {
            noteTimer.cancel()
            animator.cancel()
            editBar?.translationX = 0f
            noteEdit?.requestFocus()
        } else {
            keyboardContainer?.visibility = View.GONE
            noteTimer.start()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!intent.getBooleanExtra(readOnlyExtraKey(), false)) menuInflater.inflate(R.menu.note_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val verse = verse
        if (verse != null) when (item?.itemId) {
            R.id.menu_save_note -> {
                verse.note = noteEdit?.text.toString()
                saveNote(verse)
                return true
            }
            R.id.menu_delete_note -> {
                // An empty note is saved rather than the row being removed, and the screen then
                // closes.
                verse.note = ""
                saveNote(verse)
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveNote(verse: Verse) {
        database().use(HighlightSaver2(verse, this))
        // The notes list reloads only when it gets this result back for its request code.
        setResult(Activity.RESULT_OK)
    }

    override fun onDestroy() {
        // Stopped so its onFinish cannot start the animator after the views are gone.
        noteTimer.cancel()
        keyboard?.release()
        super.onDestroy()
    }

    companion object {
        /** Extra set when the note is opened from a title's verse. */
        const val fromTitleExtraKey = "note.from.title"

        @JvmStatic
        fun readOnlyExtraKey() = "note.read.only"
    }
}
