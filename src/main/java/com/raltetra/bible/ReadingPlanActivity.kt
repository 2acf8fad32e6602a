/*
 * Shows one reading plan as a checkable list of days, keeps its done flags and daily reminder time
 * in the plan store, and builds new plans. onCreate loads the plans and picks one to show. show
 * fills the list and the progress line, and ticking a day writes the whole plan back. The reminder
 * picker stores a time in milliseconds, with 0 meaning none, and schedules or cancels the alarm.
 * The manage dialog lists the existing plans followed by one new-plan item per length from
 * resources. makePlan then spreads the navigator's Bible chapters over the chosen number of days.
 */
package com.raltetra.bible

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.model.ReadingPlanStore
import com.raltetra.bible.recievers.ReminderAlarms
import com.raltetra.bible.util.ReadingPlanDatabase
import java.util.Calendar
import java.util.Date

/**
 * A reading plan: its days with a check box each and its daily reminder. Opens the plan of
 * EXTRA_PLAN_ID, else the newest one; the list of plans (to open one or make a new one) shows
 * when there is none or when EXTRA_MANAGE asks for it.
 */
class ReadingPlanActivity : AppCompatActivity() {

    /**
     * Null until show runs; while it is null, tick ignores clicks and pickReminder opens the plan
     * list instead.
     */
    private var plan: ReadingPlanStore.ReadingPlanEntry? = null
    private lateinit var days: ListView
    private lateinit var description: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_plan)
        days = findViewById(R.id.plan_container)
        description = findViewById(R.id.plan_description)
        // A multiple-choice list flips the row's check before this listener runs, so tick reads
        // the new state from the list.
        days.setOnItemClickListener { _, _, position, _ -> tick(position) }
        findViewById<View>(R.id.set_reminder_btn).setOnClickListener { pickReminder() }
        // The plans must be loaded before readingPlans is read below.
        App.instance.initialize()
        App.instance.loadReadingPlans()
        val plans = App.instance.readingPlans
        // -1 stands for a missing extra; an id with no match also falls back to the last plan.
        val shown = plans.firstOrNull { it.id == intent.getIntExtra(EXTRA_PLAN_ID, -1) } ?: plans.lastOrNull()
        shown?.let(::show)
        if (shown == null || intent.getBooleanExtra(EXTRA_MANAGE, false)) managePlans()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.menu_reading_plan_manage, Menu.NONE, R.string.plan_manage)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_reading_plan_manage) return super.onOptionsItemSelected(item)
        managePlans()
        return true
    }

    private fun show(plan: ReadingPlanStore.ReadingPlanEntry) {
        this.plan = plan
        title = plan.title
        days.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
                plan.days.mapIndexed { i, day -> getString(R.string.plan_day, i + 1, day) })
        // Day i's check mirrors done[i], which relies on days and done having the same length.
        plan.done.forEachIndexed { i, done -> days.setItemChecked(i, done) }
        describe(plan)
    }

    private fun describe(plan: ReadingPlanStore.ReadingPlanEntry) {
        // Any positive value is a stored reminder in epoch milliseconds; 0 means none.
        val reminder = if (plan.reminderTime > 0) DateFormat.getTimeFormat(this).format(Date(plan.reminderTime))
                else getString(R.string.plan_no_reminder)
        description.text = getString(R.string.plan_progress, plan.done.count { it }, plan.days.size, reminder)
    }

    private fun tick(position: Int) {
        val plan = plan ?: return
        plan.done[position] = days.isItemChecked(position)
        // The whole plan is written back on every tick.
        ReadingPlanDatabase.getStore().updatePlan(plan)
        describe(plan)
    }

    /** Asks for the time of day of the plan's reminder; the neutral button turns it off. */
    private fun pickReminder() {
        val plan = plan ?: return managePlans()
        val time = Calendar.getInstance()
        // The picker opens at the saved reminder's hour and minute, or at the current time when
        // there is none.
        if (plan.reminderTime > 0) time.timeInMillis = plan.reminderTime
        val picker = TimePickerDialog(this, { _, hour, minute -> setReminder(plan, hour, minute) },
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(this))
        picker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.plan_remove_reminder)) { _, _ ->
            ReminderAlarms.cancelReminder(plan)
            ReadingPlanDatabase.getInstance().setReminderTime(plan, 0)
            describe(plan)
        }
        picker.show()
    }

    /** The reminder comes daily at that time, first today, or tomorrow when the time has gone. */
    private fun setReminder(plan: ReadingPlanStore.ReadingPlanEntry, hour: Int, minute: Int) {
        val now = Calendar.getInstance()
        val time = now.clone() as Calendar
        time.set(Calendar.HOUR_OF_DAY, hour)
        time.set(Calendar.MINUTE, minute)
        time.set(Calendar.SECOND, 0)
        time.set(Calendar.MILLISECOND, 0)
        // Seconds are zeroed, so choosing the current minute also moves to tomorrow. At 14:30:20,
        // choosing 14:30 gives 14:30 tomorrow and choosing 09:00 gives 09:00 tomorrow, while
        // choosing 18:00 stays today.
        if (time <= now) time.add(Calendar.DATE, 1)
        // The new time is stored before the alarm is scheduled for the plan.
        ReadingPlanDatabase.getInstance().setReminderTime(plan, time.timeInMillis)
        ReminderAlarms.scheduleReminder(plan)
        describe(plan)
    }

    /** The plans to open, then one new plan of each length. */
    private fun managePlans() {
        val plans = App.instance.readingPlans
        val lengths = resources.getIntArray(R.array.plan_lengths)
        MaterialDialog.Builder(this)
                .title(R.string.plan_manage)
                .items(plans.map { it.title } + lengths.map { getString(R.string.plan_new, it) })
                .itemsCallback { _, _, which, _ -> if (which < plans.size) show(plans[which]) else makePlan(lengths[which - plans.size]) }
                .show()
    }

    /** A plan that reads the chapters of the reading Bible in order, spread over at most length days. */
    private fun makePlan(length: Int) {
        // With no Bible open, no plan is made.
        val bible = App.instance.navigator.bible ?: return
        // One label per chapter, taken through every book of every part in order.
        val chapters = bible.parts.flatMap { part -> part.books.flatMap { book -> (1..book.chapterCount).map { "${book.displayName} $it" } } }
        // A length above the chapter count gives one chapter a day.
        val count = minOf(length, chapters.size)
        if (count == 0) return
        val made = ReadingPlanStore.ReadingPlanEntry()
        made.title = getString(R.string.plan_title, bible.name, count)
        // Day i takes chapters from i*n/count up to (i+1)*n/count with integer division. All n
        // chapters are used exactly once, and day sizes differ by at most one: 10 chapters over 3
        // days give 3, 3 and 4.
        made.days = (0 until count).map { chapters.subList(it * chapters.size / count, (it + 1) * chapters.size / count).joinToString(", ") }
        // No day is done yet.
        made.done = BooleanArray(count)
        ReadingPlanDatabase.getStore().insertPlan(made)
        // Reloaded so the new plan appears in readingPlans and in the manage dialog.
        App.instance.loadReadingPlans()
        show(made)
    }

    companion object {
        const val EXTRA_PLAN_ID = "plan_id"
        const val EXTRA_MANAGE = "manage_plans"
    }
}
