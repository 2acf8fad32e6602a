package com.raltetra.bible

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.king.james.bible.kjv.offline.R

/**
 * A bottom sheet dialog that inflates the settings layout and hands it to the listener to fill in.
 * It pins the window to the bottom at full width and 40% of the screen height, and it tells the
 * listener when the sheet is dismissed. setListener must be called before the view is created, or
 * the listener never receives the view.
 */
class SettingsSheet : BottomSheetDialogFragment() {

    internal interface SettingsSheetListener
    {
        abstract fun onViewInflated(view: View)
        abstract fun onDismiss()
    }
    private var listener: SettingsSheetListener? = null

    internal fun setListener(listener: SettingsSheetListener?) {
        this.listener = listener
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val displaymetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displaymetrics)
        getDialog()!!.window!!.setGravity(Gravity.BOTTOM)
        // The height is truncated: on a display 1920 pixels tall, the sheet is 768 pixels tall.
        getDialog()!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (displaymetrics.heightPixels * 0.4).toInt())
        getDialog()!!.window!!.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window feature must be requested before the dialog's content is set, which is why
        // this runs in onCreateView.
        getDialog()!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val sheet: View? = inflater.inflate(R.layout.settings_bs, container, false)
        listener?.onViewInflated(sheet!!)
        getDialog()!!.setTitle(R.string.action_settings)
        return sheet
    }



     override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        // Runs after the dialog's own dismissal handling, so the listener sees the sheet already
        // closing.
        listener?.onDismiss()
    }
}
