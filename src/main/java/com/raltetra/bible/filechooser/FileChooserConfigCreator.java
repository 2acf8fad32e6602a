/*
 * Rebuilds a FileChooserConfig from a parcel, reading the mode ordinal and then pattern, title,
 * subtitle and initial directory in the order writeToParcel writes them.
 */
package com.raltetra.bible.filechooser;

import android.os.Parcel;
import android.os.Parcelable;

final class FileChooserConfigCreator implements Parcelable.Creator<FileChooserConfig> {
    @Override
    public FileChooserConfig createFromParcel(Parcel source) {
        FileChooserConfig result = new FileChooserConfig();
        int modeNumber = source.readInt();
        // An ordinal outside the enum, say 5 with two modes, falls back to Open instead of
        // throwing.
        if (modeNumber < 0 || modeNumber >= FileChooserConfig.FileChooserMode.values().length) {
            result.mode = FileChooserConfig.FileChooserMode.Open;
        } else {
            result.mode = FileChooserConfig.FileChooserMode.values()[modeNumber];
        }
        result.pattern = source.readString();
        result.title = source.readString();
        result.subtitle = source.readString();
        result.initialDir = source.readString();
        return result;
    }

    @Override
    public FileChooserConfig[] newArray(int size) {
        return new FileChooserConfig[size];
    }
}
