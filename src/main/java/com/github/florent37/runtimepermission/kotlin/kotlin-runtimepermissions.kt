package com.github.florent37.runtimepermission.kotlin

import android.support.v4.app.FragmentActivity
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.RuntimePermission

fun FragmentActivity.askPermission(
    vararg permissions: String,
    acceptedblock: (PermissionResult) -> Unit
): KotlinRuntimePermission {
    // Builds the RuntimePermission for this activity, sets the permission list and the callback, then wraps it in
    // KotlinRuntimePermission, whose constructor calls ask().
    return RuntimePermission.askPermission(this).apply {
        // The vararg array is passed on as a list, in the order given.
        request(permissions.toList())
        // The callback must be set before let builds the wrapper, because that constructor calls
        // ask().
        onAccepted(AcceptedCallbackAdapter(acceptedblock))
    }.let { KotlinRuntimePermission(it) }
}
