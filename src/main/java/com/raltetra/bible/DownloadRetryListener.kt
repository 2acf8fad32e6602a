/*
 * Positive dialog callback that enqueues the first page of downloads, doing nothing when the
 * activity has no adapter.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class DownloadRetryListener(private val clickListener: DownloadClickListener): MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) = clickListener.activity.adapter?.enqueueFirstPage().let { Unit }
}
