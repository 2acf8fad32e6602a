package com.raltetra.bible.model;

import com.raltetra.bible.App;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue of downloadable versions (presets), with the newest version number of each: the
 * list VersionUpdateDownloader fetches into versions_update_data.json.
 */
public class VersionConfig {
    private static VersionConfig current;

    public List<BibleOptions> presets = new ArrayList<>();

    public static synchronized VersionConfig get() {
        if (current == null) useLatest();
        return current;
    }

    /**
     * Reads the last fetched list again; without one the catalogue is empty.
     */
    public static synchronized void useLatest() {
        VersionConfig config = null;
        File file = new File(App.getContext().getFilesDir(), "versions_update_data.json");
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                config = App.get().getGson().fromJson(reader, VersionConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        current = config == null || config.presets == null ? new VersionConfig() : config;
    }

    public BibleOptions getPreset(String presetName) {
        for (BibleOptions preset : presets) {
            if (preset.presetName.equals(presetName)) return preset;
        }
        return null;
    }
}
