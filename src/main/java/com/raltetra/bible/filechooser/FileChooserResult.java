/*
 * Carries the chosen file's folder and full path back from the file chooser; the string order in
 * writeToParcel, directory then filePath, must match FileChooserResultCreator.
 */
package com.raltetra.bible.filechooser;

import android.os.Parcel;
import android.os.Parcelable;

public class FileChooserResult implements Parcelable{
    public String directory;
    public String filePath;

    public static final Creator<FileChooserResult> CREATOR = new FileChooserResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(directory);
        dest.writeString(filePath);
    }
}
