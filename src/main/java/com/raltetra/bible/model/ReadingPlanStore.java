package com.raltetra.bible.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of ReadingPlanDatabase.
 */
public class ReadingPlanStore {
    private final SQLiteDatabase db;

    public ReadingPlanStore(SQLiteDatabase db) {
        this.db = db;
    }

    public List<BibleData> listBibleData() {
        return queryBibleData(null, null);
    }

    /**
     * The installed module of the given preset, or null.
     */
    public BibleData findBibleData(String presetName) {
        List<BibleData> found = queryBibleData("presetName = ?", new String[]{presetName});
        return found.isEmpty() ? null : found.get(0);
    }

    public void insertBibleData(BibleData data) {
        ContentValues values = new ContentValues();
        values.put("name", data.name);
        values.put("shortName", data.shortName);
        values.put("filename", data.filename);
        values.put("presetName", data.presetName);
        values.put("version", data.version);
        values.put("active", data.isActive ? 1 : 0);
        data.id = db.insert("versions", null, values);
    }

    public void deleteBibleData(BibleData data) {
        db.delete("versions", "id = ?", new String[]{String.valueOf(data.id)});
    }

    private List<BibleData> queryBibleData(String selection, String[] args) {
        List<BibleData> list = new ArrayList<>();
        try (Cursor c = db.query("versions", null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                BibleData data = new BibleData();
                data.id = c.getLong(c.getColumnIndexOrThrow("id"));
                data.name = c.getString(c.getColumnIndexOrThrow("name"));
                data.shortName = c.getString(c.getColumnIndexOrThrow("shortName"));
                data.filename = c.getString(c.getColumnIndexOrThrow("filename"));
                data.presetName = c.getString(c.getColumnIndexOrThrow("presetName"));
                data.version = c.getInt(c.getColumnIndexOrThrow("version"));
                data.isActive = c.getInt(c.getColumnIndexOrThrow("active")) != 0;
                list.add(data);
            }
        }
        return list;
    }
}
