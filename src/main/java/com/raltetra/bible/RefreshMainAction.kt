package com.raltetra.bible

/**
 * Function object whose call makes the main activity hide its keyboard.
 */
class RefreshMainAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() = refreshMainView()
    fun refreshMainView(){
        activity.hideKeyboard()
    }
}
