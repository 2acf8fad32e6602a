/*
 * RecyclerView adapter that shows recent readings as "book chapter [bible]" rows in the app's
 * default font. A tap on a row goes through RecentClickListener2, which is built with this
 * adapter, the holder, the position and the data; notifyItemClick then passes it to the optional
 * listener.
 */
package com.raltetra.bible

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import java.util.ArrayList

class RecentAdapter(private val context: Context, private val recents: ArrayList<RecentData>) : RecyclerView.Adapter<RecentAdapter.RecentViewHolder>() {
    var listener: RecentClickListener? = null
    inner class RecentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title_tv)
    }




    val size: Int
        get() = recents.size


    fun getItem(i: Int): RecentData {
        return recents[i]
    }

    /**
     * Ids are just positions, so an entry's id changes whenever the list is reordered or trimmed.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getItemCount(): Int {
        return size
    }

    override fun onBindViewHolder(holder: RecentViewHolder, i: Int) {
        val data = getItem(i)
        if(data != null) {
            holder.titleView?.typeface = App.appInstance.getTypeface(App.defaultFont)
            holder.titleView?.text = data.bookName + " " + data.chapter + "  [ " + data.bibleName +"]"
            // A new listener is attached on each bind, so the captured position and data always
            // match the latest binding.
            holder.itemView.setOnClickListener(RecentClickListener2(this, holder, i,data))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecentViewHolder {
        val itemView= LayoutInflater.from(context).inflate(R.layout.simplle_adapter,parent,false)
        return RecentViewHolder(itemView)
    }

    /**
     * Nothing happens while no listener has been set.
     */
    fun notifyItemClick(i: Int, data: RecentData) = listener?.onRecentClick(i, data).let { }
}
