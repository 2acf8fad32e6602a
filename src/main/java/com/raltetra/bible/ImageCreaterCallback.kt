/*
 * A callback that passes the chosen index straight to the activity's selectImage.
 */
package com.raltetra.bible

internal class ImageCreaterCallback(private val activity: ImageCreaterActivity): (Int)->Unit {
    override fun invoke(index: Int) {
        applyIndex(index)
    }

    private fun applyIndex(index: Int) {
        activity.selectImage(index)
    }

}
