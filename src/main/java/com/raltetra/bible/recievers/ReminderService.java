/*
 * Runs when a plan's reminder alarm fires. It looks up the plan by id, moves its reminder to the
 * next occurrence of its hour and minute, saves and reschedules it, then posts a notification that
 * opens the reading plan. The notification text uses the app's current verse when one is found. It
 * stops itself after every start, whether or not a plan was found, and asks not to be recreated.
 */
package com.raltetra.bible.recievers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.raltetra.bible.App;
import com.raltetra.bible.ReadingPlanActivity;
import com.raltetra.bible.Verse;
import com.raltetra.bible.model.ReadingPlanStore;
import com.raltetra.bible.util.ReadingPlanDatabase;
import com.king.james.bible.kjv.offline.R;

import dm.audiostreamer.AudioStreamingService;
import dm.audiostreamer.NotificationChannels;

import java.util.Calendar;
import java.util.Objects;

public class ReminderService extends Service {

    /**
     * The channel id is derived from the audio streaming service class, so reminders are posted
     * under that same id.
     */
    private static final String channelId = NotificationChannels.idFor(AudioStreamingService.class);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Creates or updates the channel under that id with the reading-plan name and default
     * importance, and returns the id; it is called only on Android O and later, where
     * NotificationChannel exists.
     */
    private String createChannel() {
        final NotificationChannel channel = new NotificationChannel(
                channelId,
                getString(R.string.reading_plan_channel_id),
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // requireNonNull throws at once if no notification manager is returned.
        Objects.requireNonNull(((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)))
                .createNotificationChannel(channel);
        return channelId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int planId = intent.getIntExtra(ReadingPlanActivity.EXTRA_PLAN_ID, -1);
        // Ids of zero or less, including the -1 default for a missing extra, mean no plan and only
        // stop the service.
        if (planId > 0) {
            final ReadingPlanStore.ReadingPlanEntry entry = ReadingPlanDatabase.getInstance().findById(planId);
            if (entry != null) {
                //reset reminder time for next day
                final Calendar calNow = Calendar.getInstance();
                final Calendar calReminder = (Calendar) calNow.clone();
                final Calendar calToday = (Calendar) calNow.clone();
                calReminder.setTimeInMillis(entry.reminderTime);
                calToday.set(Calendar.HOUR_OF_DAY, calReminder.get(Calendar.HOUR_OF_DAY));
                calToday.set(Calendar.MINUTE, calReminder.get(Calendar.MINUTE));
                calToday.set(Calendar.SECOND, 0);
                calToday.set(Calendar.MILLISECOND, 0);
                // A reminder firing at 07:30 finds 07:30 today not after now, so it is set for
                // 07:30 the next day.
                if (calToday.compareTo(calNow) <= 0) {
                    calToday.add(Calendar.DATE, 1);
                }
                entry.reminderTime = calToday.getTimeInMillis();
                ReadingPlanDatabase.getInstance().setReminderTime(entry, entry.reminderTime);
                // This replaces the repeating alarm with one starting at the new time.
                ReminderAlarms.scheduleReminder(entry);

                // The notification comes after rescheduling, so the next alarm is already set even
                // if showing it fails.
                showReminder(entry);
            }
        }
        // START_NOT_STICKY keeps the system from recreating the service if it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    private void showReminder(ReadingPlanStore.ReadingPlanEntry entry) {
        Intent openReadingPlan = new Intent(this, ReadingPlanActivity.class);
        openReadingPlan.putExtra(ReadingPlanActivity.EXTRA_PLAN_ID, entry.id);
        openReadingPlan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
        // One request code per plan: a shared one would hand every plan's notification the
        // intent (and plan id) of the first.
        final PendingIntent pendingOpen = PendingIntent.getActivity(this, entry.id, openReadingPlan, pendingIntentFlags);
        // Channels exist only from Android O, so the channel is created only there.
        final String chanId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createChannel() : "";
        Intent iclose = new Intent("com.king.james.bible.kjv.offline.Zoe.Bible.close.reading.plan.notification");
        // The close intent uses the fixed request code 0, so one PendingIntent serves all plans.
        final PendingIntent pendingClose = PendingIntent.getActivity(this, 0, iclose, pendingIntentFlags);
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(this, chanId);
        notification.setSmallIcon(R.drawable.ic_stat_reading_plan);
        notification.setShowWhen(true);
        notification.setColor(ContextCompat.getColor(this, R.color.md_purple_500));
        notification.setContentTitle(getString(R.string.time_to_read_bible));
        notification.setContentText(entry.title);
        // Using the plan id as notification id makes a new reminder replace the same plan's
        // earlier notification, while different plans show separately.
        int notificationId = entry.id;
        // Auto-cancel removes the notification once it is tapped.
        notification.setAutoCancel(true);
        notification.setContentIntent(pendingOpen);
        notification.setPriority(NotificationCompat.PRIORITY_HIGH);
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        final Verse currentVerse = App.companion.getInstance().findCurrentVerse(false);

        // Without a current verse the text falls back to the generic reminder title.
        if (currentVerse != null) {
            bigTextStyle.bigText(currentVerse.toString() + "... Click to open.");
            notification.setSubText(currentVerse.toString());
        } else {
            bigTextStyle.bigText(getString(R.string.time_to_read_bible) + "... Click to open.");
        }
        notification.setStyle(bigTextStyle);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The pattern alternates wait and vibrate times in milliseconds, starting with a 200 ms
        // wait.
        notification.setVibrate(new long[]{200, 50, 200, 50, 100, 50, 100, 150, 300});
        int notificationLightColor = ContextCompat.getColor(this, R.color.md_purple_600);
        int notificationLightOn = 1000;
        int notificationLightOff = 1500;
        // The light blinks 1000 ms on and 1500 ms off.
        notification.setLights(notificationLightColor, notificationLightOn, notificationLightOff);
        NotificationManagerCompat.from(this).notify(notificationId, notification.build());
    }
}
