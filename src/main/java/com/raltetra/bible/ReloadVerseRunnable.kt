/*
 * Runnable that reads the shared IntRef when run, so later changes apply; a null adapter is
 * skipped.
 */
package com.raltetra.bible

import kotlin.jvm.internal.Ref

class ReloadVerseRunnable(private val adapter: VerseAdapter2?,
                          private val styleVersion: Ref.IntRef
): Runnable {
    override fun run() {
        adapter?.setStyleVersion(styleVersion.element)

    }

}
