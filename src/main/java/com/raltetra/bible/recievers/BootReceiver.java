/*
 * After the device boots, moves each reading plan's reminder to the next occurrence of its stored
 * hour and minute, saves it and registers its alarm again. It then, on a background runner, makes
 * sure a default Fetch instance exists and calls K on it if it is not closed.
 */
package com.raltetra.bible.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetra.bible.App;
import com.raltetra.bible.model.BackgroundRunner;
import com.raltetra.bible.model.ReadingPlanStore;
import com.raltetra.bible.util.ReadingPlanDatabase;
import com.tonyodev.fetch2.Fetch;

import java.util.Calendar;
import java.util.List;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context ctx, Intent intent) {
		// A null intent is ignored.
		if (intent == null) return;
		final String action = intent.getAction();

		//============ after reboot
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			final List<ReadingPlanStore.ReadingPlanEntry> entries = ReadingPlanDatabase.getInstance().getAll();
			final long now = System.currentTimeMillis();
			final Calendar calNow = Calendar.getInstance();
			final Calendar calReminder = (Calendar) calNow.clone();
			for (ReadingPlanStore.ReadingPlanEntry entry : entries) {
				// Each entry starts again from today, so one entry's move to tomorrow does not
				// carry over to the next.
				final Calendar calToday = (Calendar) calNow.clone();
				// Entries whose reminder time is zero or less are skipped and get no alarm.
				if (entry.reminderTime > 0) {
					calReminder.setTimeInMillis(entry.reminderTime);
					calToday.set(Calendar.HOUR_OF_DAY, calReminder.get(Calendar.HOUR_OF_DAY));
					calToday.set(Calendar.MINUTE, calReminder.get(Calendar.MINUTE));
					calToday.set(Calendar.SECOND, 0);
					calToday.set(Calendar.MILLISECOND, 0);
					// A time equal to or before now moves to the next day; at 21:00 a 07:30
					// reminder becomes 07:30 tomorrow, while a 22:00 reminder stays today.
					if (calToday.compareTo(calNow) <= 0) {
						calToday.add(Calendar.DATE, 1);
					}
					entry.reminderTime = calToday.getTimeInMillis();
					// The new time is saved and set on the entry before scheduling, because
					// scheduleReminder uses entry.reminderTime as the first trigger.
					ReadingPlanDatabase.getInstance().setReminderTime(entry, entry.reminderTime);
					ReminderAlarms.scheduleReminder(entry);
				}
			}
			BackgroundRunner.execute(() -> {
				// A new default instance is created from the application only when none is set, so
				// an existing one is reused.
				if (Fetch.Impl.getDefaultInstanceOrNull() == null) {
					Fetch.Impl.setDefaultInstance(App.companion.getInstance().createFetch());
				}
				final Fetch fetcher = Fetch.Impl.getDefaultInstance();
				if (!fetcher.isClosed()) fetcher.K();
			});
		}
	}
}
