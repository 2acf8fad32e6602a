package com.raltetra.bible.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltetra.bible.App;
import com.raltetra.bible.Bible;
import com.raltetra.bible.BibleFileParser;
import com.raltetra.bible.model.BibleData;
import com.raltetra.bible.model.BibleDataSource;
import com.raltetra.bible.model.ReadingPlanStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The "bibles_db" database: the installed Bible modules (versions table) and the reading plans
 * (reading_plans table).
 */
public class ReadingPlanDatabase extends SQLiteOpenHelper {
    private static ReadingPlanDatabase instance;
    private static ReadingPlanStore store;

    private ReadingPlanDatabase() {
        // Version 1; a schema change needs a higher number here and steps in onUpgrade.
        super(App.getContext(), "bibles_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves tables that are already there untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS versions (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, shortName TEXT, "
                + "filename TEXT, presetName TEXT, version INTEGER, active INTEGER)");
        // reminderTime defaults to 0 for plans stored without one.
        db.execSQL("CREATE TABLE IF NOT EXISTS reading_plans (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, days TEXT, "
                + "done TEXT, reminderTime INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized so threads share a single helper and a single connection.
     */
    public static synchronized ReadingPlanDatabase getInstance() {
        if (instance == null) instance = new ReadingPlanDatabase();
        return instance;
    }

    public static synchronized ReadingPlanStore getStore() {
        // One store over the writable database for all callers; the first call creates the file
        // and tables.
        if (store == null) store = new ReadingPlanStore(getInstance().getWritableDatabase());
        return store;
    }

    public List<ReadingPlanStore.ReadingPlanEntry> getAll() {
        return getStore().listPlans();
    }

    public ReadingPlanStore.ReadingPlanEntry findById(int id) {
        return getStore().findPlan(id);
    }

    public void setReminderTime(ReadingPlanStore.ReadingPlanEntry entry, long time) {
        // The caller's entry is changed too, so it matches what is stored.
        entry.reminderTime = time;
        getStore().updatePlan(entry);
    }

    public static ArrayList<Bible> getBibles() {
        return getBibles(false);
    }

    /**
     * The installed modules as Bibles, each with its BibleData as language; inactive ones only
     * when asked for. A module whose file no longer reads is left out.
     */
    public static ArrayList<Bible> getBibles(boolean includeInactive) {
        ArrayList<Bible> bibles = new ArrayList<>();
        for (BibleData data : getStore().listBibleData()) {
            // Inactive modules are skipped unless includeInactive is set.
            if (!data.isActive && !includeInactive) continue;
            BibleDataSource source = JavaUtils.openYesBible(data);
            // A module that does not open or parse gives null and is left out, not an error.
            Bible bible = source == null ? null : BibleFileParser.Parser.buildBible(source, null);
            if (bible != null) {
                bible.setLanguage(data);
                bibles.add(bible);
            }
        }
        return bibles;
    }
}
