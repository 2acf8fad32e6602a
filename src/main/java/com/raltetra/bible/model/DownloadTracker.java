/*
 * Keeps a persisted mapping between download names and Android DownloadManager ids, with the HTTP
 * headers each download was started with. Changes are saved as JSON in shared preferences under
 * download_mapper, and a preference listener reloads the maps when that key changes. Status
 * queries go to DownloadManager and drop entries it no longer knows.
 */
package com.raltetra.bible.model;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.raltetra.bible.App;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public enum DownloadTracker implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The single instance; its constructor runs on first access, registering for preference
     * changes and loading the saved entries.
     */
    instance;

    /**
     * Both maps point at the same entry objects, keyed by name and by download id, and every
     * change touches both before saveState.
     */
    final Map<String, DownloadEntry> entriesByName;
    final Map<Long/*downloadId*/, DownloadEntry> entriesById;
    final DownloadManager downloadManager;
    private DownloadListener listener = null;

    DownloadTracker() {
        this.entriesByName = new LinkedHashMap<>();
        this.entriesById = new LinkedHashMap<>();
        // Registering here lets saveState's own writes come back through onSharedPreferenceChanged
        // and reload the maps.
        App.Companion.getContext().getPreferences().registerOnSharedPreferenceChangeListener(this);
        downloadManager = (DownloadManager) App.Companion.getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        loadState();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Saves only the entriesById values, in id insertion order; apply writes in the background.
     */
    void saveState() {
        EntryList list = new EntryList();
        ArrayList<DownloadEntry> entries = new ArrayList<>(entriesById.values());
        list.entries = new DownloadEntry[entries.size()];
        int idx = 0;
        for (DownloadEntry e : entries) {
            list.entries[idx] = e;
            ++idx;
        }
        String json = App.Companion.getContext().getGson().toJson(list);
        SharedPreferences.Editor editor = App.Companion.getContext().getPreferences().edit();
        editor.putString("download_mapper", json);
        editor.apply();
    }

    public void remove(long id) {
        // Asks DownloadManager to remove the id even when it is not tracked; the maps and the
        // saved JSON change only for a tracked id.
        downloadManager.remove(id);
        DownloadEntry entry = entriesById.get(id);
        if(entry != null) {
            entriesByName.remove(entry.key);
            entriesById.remove(entry.downloadId);
            saveState();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("download_mapper".equals(key)) {
            loadState();
        }
    }

    void loadState() {
        String json = App.Companion.getContext().getPreferences().getString("download_mapper", null);
        // A missing key, a null parse or null entries leave the current maps as they are;
        // otherwise both maps are rebuilt, and a later entry wins on a duplicate name.
        if (json != null) {
            EntryList list = App.Companion.getContext().getGson().fromJson(json, EntryList.class);
            if (list != null) {
                if (list.entries != null) {
                    entriesByName.clear();
                    entriesById.clear();
                    for (DownloadEntry e : list.entries) {
                        entriesByName.put(e.key, e);
                        entriesById.put(e.downloadId, e);
                    }
                }
            }
        }
    }

    public int getStatusByName(String name) {
        DownloadEntry entry = entriesByName.get(name);
        return queryStatus(entry);
    }

    public int getStatusById(long downloadId) {
        DownloadEntry entry = entriesById.get(downloadId);
        return queryStatus(entry);
    }

    private int queryStatus(DownloadEntry entry) {
        if(entry == null) {
            // 0 matches none of DownloadManager's STATUS_ constants, so callers read it as unknown
            // or untracked.
            return 0;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(entry.downloadId);
        Cursor cursor = downloadManager.query(query);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            } else {
                // the download manager no longer knows this download
                entriesByName.remove(entry.key);
                entriesById.remove(entry.downloadId);
                // Saving here keeps the pruning, so a later getStatusByName for that name returns
                // 0 without a query.
                saveState();
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    public Map<String, String> getHeaders(long downloadId) {
        DownloadEntry entry = entriesById.get(downloadId);
        // Returns the stored map itself, so edits to it change what the next saveState writes.
        return entry.headers;
    }

    public void enqueue(String name, DownloadManager.Request downloadRequest, Map<String, String> headers) {
        long downloadId = downloadManager.enqueue(downloadRequest);
        DownloadEntry entry = new DownloadEntry();
        entry.downloadId = downloadId;
        entry.key = name;
        // Copies the caller's headers. A repeated name replaces the name entry, while the old id
        // entry stays tracked and saved.
        entry.headers = new LinkedHashMap<>(headers);
        entriesByName.put(name, entry);
        entriesById.put(entry.downloadId, entry);
        saveState();
    }

    public void notifyListener(long id, String name) {
        // Only the one listener from setListener is told; with none set, the call does nothing.
        if(listener != null) {
            listener.onDownloadChanged(id, name);
        }
    }

    public interface DownloadListener {
        void onDownloadChanged(long id, String name);
    }

    static class EntryList {
        public DownloadEntry[] entries;
    }

    static class DownloadEntry {
        public long downloadId;
        public String key;
        public Map<String, String> headers;
    }
}
