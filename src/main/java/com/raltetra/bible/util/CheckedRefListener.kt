/*
 * Copies a compound button's checked state into a BooleanRef, so any code that holds the same ref
 * can read it later.
 */
package com.raltetra.bible.util

import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

internal class CheckedRefListener(private val checkedState: Ref.BooleanRef) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        checkedState.element = isChecked
    }
}
