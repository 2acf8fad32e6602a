/*
 * Shows a search's result count: it hides the book content view, writes "Found: N verses" from the
 * search adapter's item count, and asks the ad helper to show an ad.
 */
package com.raltetra.bible

import android.view.View

internal class SearchResultsAction(private val owner: SmartSearchAction)
	: (MainActivity) -> Unit {

	override fun invoke(host: MainActivity) {
		this.showSearchResultCount(host)
	}

	fun showSearchResultCount(host: MainActivity) {
		// Each !! throws on a null Bible, content view or search adapter; the Bible is checked
		// first, before any view changes.
		val currBible = this.owner.activity.navigator.bible!!

		val books = this.owner.activity.getContentView()!!
		books.visibility = View.GONE

		val resultCount = this.owner.resultView
		val helper = this.owner.activity.searchAdapter!!
		resultCount.text = ("Found: "
			+ helper.itemCount + " verses")
		App.getInstance().adHelper.showAd()
	}

}
