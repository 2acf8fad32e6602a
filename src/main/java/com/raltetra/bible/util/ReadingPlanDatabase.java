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

/**
 * The "bibles_db" database: the installed Bible modules (versions table).
 */
public class ReadingPlanDatabase extends SQLiteOpenHelper {
    private static ReadingPlanDatabase instance;
    private static ReadingPlanStore store;

    private ReadingPlanDatabase() {
        super(App.getContext(), "bibles_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS versions (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, shortName TEXT, "
                + "filename TEXT, presetName TEXT, version INTEGER, active INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized ReadingPlanDatabase getInstance() {
        if (instance == null) instance = new ReadingPlanDatabase();
        return instance;
    }

    public static synchronized ReadingPlanStore getStore() {
        if (store == null) store = new ReadingPlanStore(getInstance().getWritableDatabase());
        return store;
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
            if (!data.isActive && !includeInactive) continue;
            BibleDataSource source = JavaUtils.openYesBible(data);
            Bible bible = source == null ? null : BibleFileParser.Parser.buildBible(source, null);
            if (bible != null) {
                bible.setLanguage(data);
                bibles.add(bible);
            }
        }
        return bibles;
    }
}
