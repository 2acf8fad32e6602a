/*
 * RecyclerView adapter that lists Title entries, each row showing the name, the verse count, the
 * modified date and a share button. Each view holder sets its click listeners once, in init. A row
 * click passes the holder's current adapter position to the optional item click listener, and the
 * share button passes the holder's bound title to shareTitle. setTitles swaps in a whole new list
 * and redraws every row.
 */
package com.raltetra.bible

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.king.james.bible.kjv.offline.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class TitleAdapter(val context: Context, private var titles: ArrayList<Title>) : RecyclerView.Adapter<TitleAdapter.TitleViewHolder>() {


	/**
	 * Null until setOnItemClickListener is called, and row clicks do nothing while it is null.
	 */
	private var itemClickListener: ((position: Int) -> Unit)? = null

	override fun getItemCount(): Int {
		return titles.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		return TitleViewHolder(layoutInflater.inflate(com.king.james.bible.kjv.offline.R.layout.title_adapter, parent, false))
	}

	override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
		holder.bind(titles[position])
	}

	/**
	 * Keeps the passed list itself, not a copy, and signals a full data change so every row
	 * rebinds.
	 */
	fun setTitles(it: ArrayList<Title>) {
		this.titles = it
		notifyDataSetChanged()
	}

	fun setOnItemClickListener(listener: ((position: Int) -> Unit)?) {
		itemClickListener = listener
	}

	inner class TitleClickListener(private val holder: TitleViewHolder) :
			View.OnClickListener {
		override fun onClick(v: View?) {
			// The position is read at click time, so it follows moved rows; it can be
			// RecyclerView.NO_POSITION (-1) while a row is being removed.
			itemClickListener?.invoke(holder.adapterPosition)
		}

	}

	inner class ShareTitleClickListener (
			private val holder: TitleViewHolder) : View.OnClickListener {
		override fun onClick(view: View) {
			// The title is null when bind was given null.
			shareTitle(holder.title, context)
		}

	}

	inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val titleView: TextView = itemView.findViewById(R.id.title_name)
		private val verseCountView: TextView = itemView.findViewById(R.id.verseCount)
		private val dateView: TextView = itemView.findViewById(R.id.dateCreated)
		private val shareButton = itemView.findViewById<ImageButton>(R.id.share)
		var title: Title? = null
			private set
		val outer: TitleAdapter
			get() = this@TitleAdapter

		init {
			shareButton.setOnClickListener(ShareTitleClickListener(this))
			itemView.setOnClickListener(TitleClickListener(this))

		}

		fun bind(title: Title?) {
			this.title = title
			// A null title leaves a reused row showing the texts from its last bind.
			if (title == null) return
			titleView.text = title.title
			// The label and the count are joined with no separator added here.
			verseCountView.text = "${context.getString(com.king.james.bible.kjv.offline.R.string.verse)}${title.verses.size}"
			val format = SimpleDateFormat("dd MMM yyyy")
			// dateModified is taken as epoch milliseconds by Date(long).
			dateView.text = format.format(Date(title.dateModified))
		}

	}

	companion object {
		/**
		 * Gives callers outside the class access to the private item click listener.
		 */
		fun getClickHandler(adapter: TitleAdapter) = adapter.itemClickListener
	}

}
