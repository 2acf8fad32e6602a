/*
 * Widens a view's touch area by the padding on every side and sets it as the parent's touch
 * delegate.
 */
package com.raltetra.bible

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

class TouchDelegateRunnable(private val view: View, private val padding: Int, private val parentView: View): Runnable {
    override fun run() {

        val r = Rect()
        // The hit rect is empty until layout, so this has to run after the view is laid out.
        view!!.getHitRect(r);
        r.top -= padding
        r.bottom += padding
        r.left -= padding
        // For example, (10,10,50,50) with padding 8 becomes (2,2,58,58).
        r.right += padding

        parentView?.setTouchDelegate( TouchDelegate( r, view) );
    }
}
