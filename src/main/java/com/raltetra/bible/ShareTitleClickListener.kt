/*
 * On click, shares the holder's title using the context of the holder's outer view.
 */
package com.raltetra.bible

import android.view.View

internal class ShareTitleClickListener(val holder: TitleAdapter.TitleViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        shareTitle(holder.title, holder.outer.context)
    }

}
