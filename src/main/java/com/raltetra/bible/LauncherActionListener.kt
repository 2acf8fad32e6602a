/*
 * A dialog button callback that calls Launcher.loadDataFrom with the launcher of its owning
 * PermissionRationaleListener, whichever button is pressed.
 */
package com.raltetra.bible

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class LauncherActionListener(private val owner: PermissionRationaleListener) : MaterialDialog.SingleButtonCallback {
    public override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        Launcher.loadDataFrom(owner.launcher)
    }
}
