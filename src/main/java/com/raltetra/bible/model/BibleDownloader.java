package com.raltetra.bible.model;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.Collections;

/**
 * Downloads catalogue versions through the system download manager (tracked by DownloadTracker
 * under "version:preset_name:&lt;preset&gt;") and, while the versions screen is open, hands each
 * finished file to it for installing.
 */
public class BibleDownloader extends BroadcastReceiver {
    /**
     * Hears of an installed download: path is the tracker name of the download.
     */
    public interface Listener extends DownloadTracker.DownloadListener {
        void onBibleDownloaded(long downloadId, String path);

        @Override
        default void onDownloadChanged(long id, String path) {
            onBibleDownloaded(id, path);
        }
    }

    private final VersionsActivity activity;

    BibleDownloader(VersionsActivity activity) {
        this.activity = activity;
    }

    static String keyOf(String presetName) {
        return "version:preset_name:" + presetName;
    }

    static void download(Context context, BibleOptions options, boolean wifiOnly) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(options.url));
        request.setTitle(options.title);
        request.setAllowedOverMetered(!wifiOnly);
        request.setDestinationUri(Uri.fromFile(new File(context.getExternalFilesDir(null), options.presetName + ".yes.gz")));
        DownloadTracker.instance.enqueue(keyOf(options.presetName), request, Collections.<String, String>emptyMap());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadTracker.DownloadEntry entry = DownloadTracker.instance.entriesById.get(id);
        if (entry == null || !entry.key.startsWith(keyOf(""))) return;
        Cursor cursor = DownloadTracker.instance.downloadManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            if (cursor.moveToNext() && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String path = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                activity.onDownloaded(new File(path), entry.key.substring(keyOf("").length()));
            }
        } finally {
            cursor.close();
        }
    }
}
