package com.github.florent37.runtimepermission.kotlin

import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.callbacks.AcceptedCallback

/**
 * Adapts a Kotlin lambda to the AcceptedCallback interface and passes every result straight through.
 */
internal class AcceptedCallbackAdapter(private val block: (PermissionResult) -> Unit) : AcceptedCallback {
    /**
     * The lambda gets the very PermissionResult passed in, with nothing filtered or wrapped around
     * it.
     */
    override fun onAccepted(result: PermissionResult) {
        block.invoke(result)
    }
}
