/*
 * Sends each action from the labeled split handle button to the matching method of the main
 * activity.
 */
package com.raltetra.bible

import com.raltetra.bible.util.LabeledSplitHandleButton

internal class MainActivitySplitListener(val activity: MainActivity) : LabeledSplitHandleButton.OnActionListener
{
    override fun onAction(action: LabeledSplitHandleButton.Action?)
    {
        // rotate changes the split orientation and then refreshes the handle so it matches the new
        // orientation. A null action does nothing.
        when (action)
        {
            LabeledSplitHandleButton.Action.rotate -> {

                activity.rotateOrientation()

                activity.refreshSplitHandle()
            }

            LabeledSplitHandleButton.Action.start -> {

                activity.onSplitStartSelected()
            }

            LabeledSplitHandleButton.Action.end -> {

                activity.onSplitEndSelected()
            }

            null -> {}
        }
    }
}
