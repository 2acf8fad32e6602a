package com.raltetra.bible

import org.jetbrains.anko.doAsync
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File

/**
 * Click listener for an image row that either starts downloading its picture or passes the click
 * on. An item that is not yet downloaded, has not failed and is not loading is fetched with
 * Picasso. Its loading flag is then set and the row redrawn. The loaded bitmap is saved off the
 * main thread by SaveBitmapAction, and a failure clears the flag again.
 */
class ImageDownloadClickListener(private val holder: ImageAdapter.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View?) {
        val adapter = holder.getAdapter()
        val clicked = adapter.items?.getOrNull(holder.adapterPosition)

        // Downloaded, failed and missing items all go to the adapter's item-click callback
        // instead; a tap on a row already loading does nothing.
        if (clicked?.isDownloaded == false && clicked.isFailed == false) {
            if (!adapter.loadingFlags.get(holder.adapterPosition)) {
                val item = adapter.items?.get(holder.adapterPosition)
                if (item?.url?.isBlank() == false) {
                    val uri: Uri = Uri.parse(item.url)
                    val filesDir = App.getInstance().filesDir
                    // The file is named after the URL's last path segment, so an image ending in
                    // b.png is saved as filesDir/b.png.
                    val thumbFile: File = File(filesDir, uri.lastPathSegment)

                    // Captured now because the holder's position may have changed by the time
                    // Picasso calls back.
                    val startPosition = holder.adapterPosition
                    Picasso.get()
                        .load(uri)
                        .into(object : Target, ThumbnailCallback {
                            override val position = startPosition
                            override val file: File = thumbFile
                            override val holder = this@ImageDownloadClickListener.holder

                            // Picasso keeps its targets weakly; the image creator holds this one.
                            init { (view?.context as? ImageCreaterActivity)?.pendingRequests?.add(this) }

                            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                doAsync(task = SaveBitmapAction(this, bitmap)::saveAndUpdate)
                            }

                            override fun onBitmapFailed(
                                e: Exception?,
                                errorDrawable: Drawable?
                            ) {
                                // The stored position is checked against the current list size
                                // before its flag is cleared and its row refreshed.
                                if (position >= 0 && position < (adapter.items?.size ?: 0)) {
                                    adapter.loadingFlags.delete(position)
                                    adapter.notifyItemChanged(position)
                                }
                            }

                            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                        })
                    // Set after load is called, and it blocks repeat downloads until the flag is
                    // cleared.
                    adapter.loadingFlags.put(holder.adapterPosition, true)
                    adapter.notifyItemChanged(holder.adapterPosition)
                }
            }
        } else adapter.getOnItemClick()?.invoke(holder.adapterPosition)
    }

}
