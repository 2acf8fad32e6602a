/*
 * Rebuilds VerseInfo objects from a parcel through the class's protected parcel constructor, and
 * sizes arrays for the framework.
 */
package com.raltetra.bible.expand;

import android.os.Parcel;
import android.os.Parcelable;

final class VerseInfoCreator implements Parcelable.Creator<VerseInfo> {
    @Override
    public VerseInfo createFromParcel(Parcel source) {
        return new VerseInfo(source);
    }

    @Override
    public VerseInfo[] newArray(int size) {
        return new VerseInfo[size];
    }
}
