/*
 * Permission-result callback that calls saveImage on the listener's activity; the PermissionResult
 * passed in is not inspected.
 */
package com.raltetra.bible

import com.github.florent37.runtimepermission.PermissionResult

internal class ResetImageFunction(private val owner:ImageCreaterClickListener) :(PermissionResult) -> Unit{
    override fun invoke(it: PermissionResult) {
        resetImageOnConfirm(it)
    }

    fun resetImageOnConfirm(it: PermissionResult) {
        owner.activity.saveImage()
    }

}
