package com.github.florent37.runtimepermission.kotlin

import com.github.florent37.runtimepermission.RuntimePermission

/**
 * Calls ask() on the wrapped RuntimePermission exactly once, during construction, before the wrapper can be used.
 */
class KotlinRuntimePermission(val runtimePermission: RuntimePermission) {
    /**
     * Building this object starts the request, so callers have no separate ask step.
     */
    init {
        runtimePermission.ask()
    }
}
