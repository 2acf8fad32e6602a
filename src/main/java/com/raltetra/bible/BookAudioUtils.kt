/*
 * Deletes downloaded audio files for one book or for every book of a Bible. removeBookAudio builds
 * the book's audio metadata list, deletes each file that exists, and, only when streamer.m is not
 * closed, calls deleteGroup on it with the book's hash code and removes the preference keyed by
 * the first entry's m value. removeAllAudio repeats this for each book of each part.
 */
package com.raltetra.bible

import dm.audiostreamer.MediaMetaData

import java.util.ArrayList

object BookAudioUtils {
    @JvmStatic
    fun removeBookAudio(bible: Bible?, book: Book) : ArrayList<MediaMetaData> {
        val bookAudioFiles = ArrayList<MediaMetaData>()
        // The list is built from the book's index within its part and the part's position.
        BibleUtils.buildAudioList(bookAudioFiles,book,book.part.books.indexOf(book),bible,book.part.position)
        for(audioInfo in bookAudioFiles) {
            if (audioInfo.b().exists()) {
                audioInfo.b().delete()
            }
        }
        val streamer = dm.audiostreamer.AudioStreamingManager.getInstance(App.getInstance())
        if(!streamer.m.isClosed) {
            streamer.m.deleteGroup(book.hashCode())
            if (!bookAudioFiles.isEmpty())
                // Skipped for an empty list, where index 0 would throw.
                App.getInstance().preferences.edit().remove(bookAudioFiles[0].m).apply()
        }
        // Returns the list even when no file existed to delete.
        return bookAudioFiles

    }
    @JvmStatic
    fun removeAllAudio(bible:Bible) {
        for(part in bible.parts) {
            for (book in part.books) {
                removeBookAudio(bible, book)
            }
        }

    }

}
