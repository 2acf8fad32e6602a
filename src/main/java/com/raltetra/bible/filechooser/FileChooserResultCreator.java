/*
 * Rebuilds a FileChooserResult by reading directory and then filePath, the same order
 * writeToParcel writes; swapping the reads would swap the two paths.
 */
package com.raltetra.bible.filechooser;

import android.os.Parcel;
import android.os.Parcelable;

final class FileChooserResultCreator implements Parcelable.Creator<FileChooserResult> {
    @Override
    public FileChooserResult createFromParcel(Parcel source) {
        FileChooserResult result = new FileChooserResult();
        result.directory = source.readString();
        result.filePath = source.readString();
        return result;
    }

    @Override
    public FileChooserResult[] newArray(int size) {
        return new FileChooserResult[size];
    }
}
