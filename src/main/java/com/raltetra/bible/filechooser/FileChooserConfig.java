package com.raltetra.bible.filechooser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable options passed to the chooser under the "config" extra.
 */
public class FileChooserConfig implements Parcelable {
    public enum FileChooserMode {
        Open,
        Save,
    }

    public FileChooserMode mode;
    /**
     * Regex filename filter. null for all files.
     */
    public String pattern;
    /**
     * Title of the activity. null for no title.
     */
    public String title;
    public String subtitle;
    /**
     * Initial directory to show. null for the sdcard root.
     */
    public String initialDir;

    public static final Creator<FileChooserConfig> CREATOR = new FileChooserConfigCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mode is written as its ordinal, so reordering the enum changes what existing parcels
        // decode to. The mode must be non-null here.
        dest.writeInt(mode.ordinal());
        dest.writeString(pattern);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(initialDir);
    }
}
