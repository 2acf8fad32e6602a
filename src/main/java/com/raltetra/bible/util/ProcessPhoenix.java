package com.raltetra.bible.util;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Restarts the app: opens its launcher activity in a fresh task and ends the current process,
 * so every singleton and open database is built again from the files.
 */
public class ProcessPhoenix {
    public static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK with NEW_TASK drops the old activities, so the launcher activity starts
        // alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Killed after startActivity; the launch comes up in a new process.
        Process.killProcess(Process.myPid());
    }
}
