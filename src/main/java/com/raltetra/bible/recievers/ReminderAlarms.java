/*
 * Registers and cancels a daily wake-up alarm for each reading plan that starts ReminderService
 * with the plan id. Both paths build the PendingIntent the same way, so a cancel matches what was
 * scheduled.
 */
package com.raltetra.bible.recievers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltetra.bible.App;
import com.raltetra.bible.ReadingPlanActivity;
import com.raltetra.bible.model.ReadingPlanStore;

public class ReminderAlarms {
	public static void cancelReminder(ReadingPlanStore.ReadingPlanEntry entry) {
		((AlarmManager) App.companion.getInstance().getSystemService(Context.ALARM_SERVICE)).cancel(createReminderIntent(entry));
	}

	public static void scheduleReminder(ReadingPlanStore.ReadingPlanEntry entry) {
		final AlarmManager alarmManager = (AlarmManager) App.companion.getInstance().getSystemService(Context.ALARM_SERVICE);
		final PendingIntent pendingService = createReminderIntent(entry);
		// Cancelling first makes rescheduling replace any earlier alarm for this plan; the alarm
		// first fires at entry.reminderTime and then repeats every day.
		alarmManager.cancel(pendingService);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, entry.reminderTime, AlarmManager.INTERVAL_DAY, pendingService);

	}

	private static PendingIntent createReminderIntent(ReadingPlanStore.ReadingPlanEntry entry) {
		final Intent iReminder = new Intent(App.companion.getInstance(), ReminderService.class);
		iReminder.putExtra(ReadingPlanActivity.EXTRA_PLAN_ID, entry.id);
		// unique data per entry keeps the pending intents of different plans apart
		iReminder.setData(Uri.parse("http://reminders.example/rp/id/reminder_id=" + entry.id));
		// Request code 0 is shared by all plans, so they are told apart only by the data URI;
		// FLAG_UPDATE_CURRENT refreshes the extras of a matching intent.
		return PendingIntent.getService(App.companion.getInstance(), 0, iReminder, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
