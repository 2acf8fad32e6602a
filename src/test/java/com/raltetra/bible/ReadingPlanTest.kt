/*
 * Makes reading plans, ticks their days and tests their daily reminders: set from the plan screen,
 * handled by ReminderService and set again by BootReceiver after a reboot. Plans are read back
 * through ReadingPlanDatabase, and alarms and notifications are checked on Robolectric's shadow
 * managers. Each reminder time must lie in (now, now + one day] and keep the hour and minute it
 * had before.
 */
package com.raltetra.bible

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.king.james.bible.kjv.offline.R
import com.raltetra.bible.model.ReadingPlanStore
import com.raltetra.bible.recievers.BootReceiver
import com.raltetra.bible.recievers.ReminderService
import com.raltetra.bible.util.ReadingPlanDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReadingPlanTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * 86,400,000 ms. It bounds the next-reminder window and is the expected repeat interval of
     * each alarm.
     */
    private val day = AlarmManager.INTERVAL_DAY

    /** Makes a 7-day plan of the sample Bible from the main menu's "manage" item. */
    private fun makePlan(): ReadingPlanActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The menu item must be handled (true) and start ReadingPlanActivity. That activity is
        // then built from the intent the main activity started.
        assertTrue(main.onMenuItemSelected(RoboMenuItem(R.id.menu_reading_plan_manage)))
        val plans = Robolectric.buildActivity(ReadingPlanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // On setup, the plan screen shows a list dialog. Its rows are laid out at 1000×4000 so
        // view holders exist to click. If the item is missing, indexOfFirst gives -1, no holder is
        // found and the !! fails.
        val list = ShadowDialog.getLatestDialog() as MaterialDialog
        val rows = list.recyclerView
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 4000)
        val row = list.items!!.indexOfFirst { it == "New plan: 7 days" }
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return plans
    }

    /**
     * Minutes since midnight in the default time zone, so two times compare by time of day alone;
     * for example, 14:30 gives 870.
     */
    private fun hourAndMinute(time: Long) = Calendar.getInstance().apply { timeInMillis = time }.let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }

    @Test
    fun aPlanOfTheReadingBibleIsMadeAndItsDaysTicked() {
        val activity = makePlan()
        // The plan spans four days, one chapter each, as the list below shows.
        assertEquals("King James Version in 4 days", activity.title)
        val days = activity.findViewById<ListView>(R.id.plan_container)
        assertEquals(listOf("Day 1: Genesis 1", "Day 2: Genesis 2", "Day 3: Matthew 1", "Day 4: 1 Esdras 1"),
                (0 until days.count).map { days.adapter.getItem(it).toString() })

        // Clicks position 1 (the view argument is null), which ticks the second day, so only
        // done[1] is true.
        days.performItemClick(null, 1, 1)
        assertEquals("1 of 4 days read. Reminder: none", activity.findViewById<TextView>(R.id.plan_description).text.toString())
        // The plan just made is taken to be the last one getAll returns.
        val saved = ReadingPlanDatabase.getInstance().getAll().last()
        assertEquals(listOf(false, true, false, false), saved.done.toList())
    }

    @Test
    fun theReminderComesDailyOpensThePlanAndMovesToTheNextDay() {
        val activity = makePlan()
        activity.findViewById<View>(R.id.set_reminder_btn).performClick()
        // a time of day that has just gone: the first reminder is tomorrow
        val now = System.currentTimeMillis()
        val gone = Calendar.getInstance().apply { timeInMillis = now - 60_000 }
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(gone.get(Calendar.HOUR_OF_DAY), gone.get(Calendar.MINUTE))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val plan = ReadingPlanDatabase.getInstance().getAll().last()
        assertTrue(plan.reminderTime > now && plan.reminderTime <= now + day)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The newest scheduled alarm must fire at the saved reminder time and repeat daily.
        val alarm = alarms.scheduledAlarms.last()
        assertEquals(plan.reminderTime, alarm.triggerAtTime)
        assertEquals(day, alarm.interval)

        // another plan's reminder came first
        val other = ReadingPlanStore.ReadingPlanEntry().apply {
            title = "another plan"; days = listOf("Genesis 1"); done = BooleanArray(1); reminderTime = now
            ReadingPlanDatabase.getStore().insertPlan(this)
        }
        // startCommand(flags 0, startId 1) runs the service once for the other plan's id.
        Robolectric.buildService(ReminderService::class.java, Intent().putExtra(ReadingPlanActivity.EXTRA_PLAN_ID, other.id)).create().startCommand(0, 1)

        // the alarm fires three days late: the reminder moves to the next time of day to come
        ReadingPlanDatabase.getInstance().setReminderTime(plan, plan.reminderTime - 3 * day)
        Robolectric.buildService(ReminderService::class.java, shadowOf(alarm.operation).savedIntent).create().startCommand(0, 1)
        val moved = ReadingPlanDatabase.getInstance().findById(plan.id).reminderTime
        // For example, at now = 14:00 with a saved time of 13:59 three days back, the next time is
        // tomorrow at 13:59.
        assertTrue(moved > now && moved <= now + day)
        assertEquals(hourAndMinute(plan.reminderTime), hourAndMinute(moved))
        assertTrue(alarms.scheduledAlarms.any { it.triggerAtTime == moved && it.interval == day })

        // single() throws unless exactly one notification has this plan's title as its text.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
                .single { shadowOf(it).contentText.toString() == plan.title }
        assertEquals("Time to read the Bible", shadowOf(notification).contentTitle.toString())
        // The notification's content intent opens the plan. Its description shows no days read and
        // the moved time in the device's time format.
        val open = shadowOf(notification.contentIntent).savedIntent
        val opened = Robolectric.buildActivity(ReadingPlanActivity::class.java, open).setup().get()
        assertEquals(plan.title, opened.title)
        assertEquals("0 of 4 days read. Reminder: " + android.text.format.DateFormat.getTimeFormat(app).format(java.util.Date(moved)),
                opened.findViewById<TextView>(R.id.plan_description).text.toString())
    }

    @Test
    fun afterARebootEveryReminderIsSetAgainForItsNextTime() {
        val store = ReadingPlanDatabase.getStore()
        val now = System.currentTimeMillis()
        // a week ago: one a minute before this time of day (next: tomorrow), one a minute after (next: today)
        val plans = listOf(-60_000L, 60_000L).map { offset ->
            ReadingPlanStore.ReadingPlanEntry().apply {
                title = "plan $offset"
                days = listOf("Genesis 1")
                done = BooleanArray(1)
                reminderTime = now + offset - 7 * day
                store.insertPlan(this)
            }
        }
        // onReceive is called directly with the boot action; it must set every plan's alarm again
        // and save its next time.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        for (plan in plans) {
            val next = ReadingPlanDatabase.getInstance().findById(plan.id).reminderTime
            assertTrue(plan.title, next > now && next <= now + day)
            assertEquals(hourAndMinute(plan.reminderTime), hourAndMinute(next))
            assertTrue(alarms.any { it.triggerAtTime == next && it.interval == day })
        }
    }
}
