package com.raltetra.bible

/**
 * Saves the image when the confirm callback fires.
 */
internal class ResetImageFunction(private val owner:ImageCreaterClickListener) :(b.c.a.a.c_2) -> Unit{
    override fun invoke(it: b.c.a.a.c_2) {
        resetImageOnConfirm(it)
    }

    fun resetImageOnConfirm(it: b.c.a.a.c_2) {
        owner.activity.saveImage()
    }

}
