/*
 * Writes the bitmap as a quality-100 JPEG to the callback's file. When the callback's position
 * indexes an existing adapter item, it then marks that item downloaded with the file, drops its
 * cached thumbnail and notifies the adapter. A null bitmap skips everything, and an IOException is
 * ignored, so the item is still marked.
 */
package com.raltetra.bible

import android.graphics.Bitmap
import org.jetbrains.anko.AnkoAsyncContext
import java.io.FileOutputStream
import java.io.IOException

class SaveBitmapAction(private val parent: ThumbnailCallback, private val bitmap: Bitmap?)  {
    fun saveAndUpdate(asyncContext: AnkoAsyncContext<ThumbnailCallback>) {
        bitmap?.let {
            try {
                val fos = FileOutputStream(parent.file)
                it.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()
            } catch (e: IOException) {
            }
            if (parent.position >= 0) {
                val position = parent.position
                val primaryAdapter = parent.holder.getAdapter()
                // For example, with 3 items, position 2 is updated but position 3 is skipped.
                if (position < (primaryAdapter.getItems()?.size ?: 0)) {
                    primaryAdapter.getItems()?.get(position)?.isDownloaded = true
                    primaryAdapter.getItems()?.get(position)?.file = parent.file
                    primaryAdapter.getThumbnails().delete(position)
                    primaryAdapter.notifyItemChanged(position)
                }
            }
        }
    }
}
