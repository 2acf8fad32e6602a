/*
 * Callback run with the main activity that adds its circle view to the builder's container using
 * the given layout params; the activity argument itself is unused.
 */
package com.raltetra.bible

import android.support.design.chip.ChipGroup

class AddChipFunction(private val owner: HighlightChipsBuilder, private val view:CircleView, private val params: ChipGroup.LayoutParams) : (MainActivity)-> Unit {
    override fun invoke(it: MainActivity) {
        addChipToGroup(it)
    }

    fun addChipToGroup(it: MainActivity) {
        owner.container.addView(view,params)
    }

}
