package com.raltetra.bible

import java.io.File

/**
 * A background download in flight: the row it belongs to and the file it is saved to.
 */
interface ThumbnailCallback {
    val position: Int
    val file: File
    val holder: ImageAdapter.ViewHolder
}
