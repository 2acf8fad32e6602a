package com.raltetra.bible

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

/**
 * Runs on the UI thread once the titles are loaded: hides the progress and lists them. A tap
 * returns the title's index when the screen was opened to choose one, else opens it in TitleViewer.
 */
class TitleListSetupCallback(private val block: TitleLayoutBlock) : (TitleActivity) -> Unit {
    override fun invoke(activity: TitleActivity) {
        block.view.visibility = View.GONE
        val adapter = TitleAdapter(activity, App.instance.titles)
        adapter.setOnItemClickListener { position ->
            if (position < 0) return@setOnItemClickListener
            if (activity.isSelecting) {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra(TitleActivity.RESULT_KEY, position))
                activity.finish()
            } else {
                activity.startActivity(Intent(activity, TitleViewer::class.java).putExtra(TitleViewer.titleKey2, position))
            }
        }
        activity.getRecycler()?.layoutManager = LinearLayoutManager(activity)
        activity.getRecycler()?.adapter = adapter
        activity.setAdapter(adapter)
    }
}
