package com.raltetra.bible.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the rows of ReadingPlanDatabase: the installed modules (versions) and the
 * reading plans (reading_plans).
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

    /**
     * A reading plan: what to read on each day, which days are read, and the time of its daily
     * reminder (0 or less for none).
     */
    public static class ReadingPlanEntry {
        public int id;
        public String title;
        public long reminderTime;
        public List<String> days = new ArrayList<>();
        public boolean[] done = new boolean[0];
    }

    public List<ReadingPlanEntry> listPlans() {
        return queryPlans(null, null);
    }

    public ReadingPlanEntry findPlan(int id) {
        List<ReadingPlanEntry> found = queryPlans("id = ?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    public void insertPlan(ReadingPlanEntry plan) {
        ContentValues values = planValues(plan);
        values.put("title", plan.title);
        values.put("days", TextUtils.join("\n", plan.days));
        plan.id = (int) db.insert("reading_plans", null, values);
    }

    /** Saves the plan's read days and reminder time. */
    public void updatePlan(ReadingPlanEntry plan) {
        db.update("reading_plans", planValues(plan), "id = ?", new String[]{String.valueOf(plan.id)});
    }

    public void deletePlan(ReadingPlanEntry plan) {
        db.delete("reading_plans", "id = ?", new String[]{String.valueOf(plan.id)});
    }

    /** The read days as one "0"/"1" a day, and the reminder time. */
    private static ContentValues planValues(ReadingPlanEntry plan) {
        StringBuilder done = new StringBuilder();
        for (boolean d : plan.done) done.append(d ? '1' : '0');
        ContentValues values = new ContentValues();
        values.put("done", done.toString());
        values.put("reminderTime", plan.reminderTime);
        return values;
    }

    private List<ReadingPlanEntry> queryPlans(String selection, String[] args) {
        List<ReadingPlanEntry> list = new ArrayList<>();
        try (Cursor c = db.query("reading_plans", null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                ReadingPlanEntry plan = new ReadingPlanEntry();
                plan.id = c.getInt(c.getColumnIndexOrThrow("id"));
                plan.title = c.getString(c.getColumnIndexOrThrow("title"));
                plan.reminderTime = c.getLong(c.getColumnIndexOrThrow("reminderTime"));
                plan.days = Arrays.asList(c.getString(c.getColumnIndexOrThrow("days")).split("\n"));
                String done = c.getString(c.getColumnIndexOrThrow("done"));
                plan.done = new boolean[plan.days.size()];
                for (int i = 0; i < plan.done.length && i < done.length(); i++) plan.done[i] = done.charAt(i) == '1';
                list.add(plan);
            }
        }
        return list;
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
