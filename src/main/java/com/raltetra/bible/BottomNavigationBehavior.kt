/*
 * Hides and shows a bottom bar in a CoordinatorLayout by following vertical nested scrolls. Each
 * pre-scroll shifts the bar by dy, kept between zero and its height. When scrolling stops, the bar
 * animates fully in or out depending on how far it has moved. A Snackbar laid out alongside it is
 * anchored above it, and pendingOffset keeps the scroll type from the start of a scroll for the
 * stop handler.
 */
package com.raltetra.bible

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.max
import kotlin.math.min

@SuppressLint("RestrictedApi")
class BottomNavigationBehavior<V: View>(context: Context, attrs: AttributeSet) :
        CoordinatorLayout.Behavior<V>(context, attrs) {
    private var isEnabled = true

    private var pendingOffset: Int = 0
    /**
     * Created on the first snap and reused after that. Its TranslateYListener is attached only at
     * creation, with the view passed then.
     */
    private var animator: ValueAnimator? = null

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        if (App.isBottomNavigationEnabled())
            // Example with height 56: translationY 40 and dy 30 gives min(56, 70) = 56, fully
            // hidden. translationY 40 and dy -50 gives max(0, -10) = 0, fully shown.
            child.run { translationY = max(0f, min(height.toFloat(), translationY + dy)) }
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Horizontal or combined axes are declined, and declining means no further nested
        // callbacks arrive for that scroll.
        if (axes != View.SCROLL_AXIS_VERTICAL)
            return false

        // Keeps the starting scroll type and cancels any running snap, so a new drag is not fought
        // by an animation.
        pendingOffset = type
        animator?.cancel()

        return true
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        // When the bar is turned off through App.isBottomNavigationEnabled, every scroll stop
        // hides it.
        if (!App.isBottomNavigationEnabled())
        {
            animateTranslation(child, isVisible = false)
            return
        }

        if (!isEnabled)
            return

        // Snap only when the scroll began as a touch or a fling has ended
        if (pendingOffset != 0 && type != ViewCompat.TYPE_NON_TOUCH)
            return

        // Halfway rule: with height 56 the bar snaps hidden once translationY reaches 28, and
        // snaps shown below that.
        if (child.translationY >= child.height * 0.5f)
            animateTranslation(child, isVisible = false)
        else
            animateTranslation(child, isVisible = true)
    }

    /**
     * Acts as a hook: each SnackbarLayout checked here is re-anchored, while the returned answer
     * still comes from the base class.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout)
            attachToSnackbar(child, dependency)

        return super.layoutDependsOn(parent, child, dependency)
    }

    /**
     * Anchors the snackbar to the bar with top gravity so it sits above the bar. Layout params of
     * any other type are left untouched.
     */
    private fun attachToSnackbar(bottomNavigationView: View, snackbar: Snackbar.SnackbarLayout) {
        if (snackbar.layoutParams is CoordinatorLayout.LayoutParams) {
            val layoutParams = snackbar.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.anchorId = bottomNavigationView.id
            layoutParams.anchorGravity = Gravity.TOP
            layoutParams.gravity = Gravity.TOP
            snackbar.layoutParams = layoutParams
        }
    }

    /**
     * Animates from the current offset to 0 (shown) or to the full height (hidden) over 150 ms
     * with deceleration. Any running animation is cancelled first, so two never compete.
     */
    private fun animateTranslation(view: View, isVisible: Boolean) {
        if (null == animator) {
            animator = ValueAnimator().apply {
                interpolator = DecelerateInterpolator()
                duration = 150L
                addUpdateListener(TranslateYListener(view))
            }
        } else {
            animator?.cancel()
        }

        animator?.setFloatValues(view.translationY, if (isVisible) 0f else view.height.toFloat())
        animator?.start()
    }

    companion object {
        /**
         * Returns at once when the view is already shown. Otherwise it slides the view to 0 in 120
         * ms with its property animator, which starts by itself.
         */
        fun animateShow(child: View) {
            if (child.translationY <= 0)
                return

            val animator = child.animate().translationY(0f)
            animator.duration = 120L
        }
    }
}
