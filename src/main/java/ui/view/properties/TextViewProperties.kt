package ui.view.properties

import android.widget.TextView

/**
 * Text view settings the search results set.
 */
object TextViewProperties {
    /**
     * Lets Java call TextViewProperties.setFontColor directly, without INSTANCE.
     */
    @JvmStatic
    fun setFontColor(view: TextView, color: Int) = view.setTextColor(color)
}
