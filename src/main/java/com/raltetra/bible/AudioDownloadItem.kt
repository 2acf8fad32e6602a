/*
 * Mutable download record for one book's audio, with progress and an optional Fetch status.
 */
package com.raltetra.bible

import com.tonyodev.fetch2.Status

data class AudioDownloadItem (
    val name: String,
    var progress: Int,
    var book: Book,
    var downloadStarted: Boolean,
    var status: Status?
    )
