/*
 * Groups static helpers used across the app: file copy and delete, number formatting, Bible name
 * filters and an audio playlist builder. buildAudioList turns one book of a Bible into one
 * MediaMetaData per chapter. Each entry gets a download URL and a cache file under
 * filesDir/audioCache, both built from the book's one-based global index. The top-level index
 * functions and the BookIndexHelper and BookMapping objects convert between a book's index inside
 * its part and its index counted across all parts.
 */
package com.raltetra.bible

import android.os.Build
import com.king.james.bible.kjv.offline.R
import com.tonyodev.fetch2.Request
import dm.audiostreamer.MediaMetaData
import java.io.File

class BibleUtils {
	companion object Helpers {
		/**
		 * True if the device runs Android 5.0 (API 21) or later, false otherwise.
		 */
		private val lollipopOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

		/**
		 * Read once when the companion is initialized, because the SDK level cannot change while
		 * the app runs.
		 */
		val isLollipopSupported: Boolean
			get() = lollipopOrLater

		/**
		 * Overwrites d if it exists; Kotlin's copyTo throws when s is missing and copies a
		 * directory only as an empty directory.
		 */
		fun copyFile(s: File, d: File) {
			s.copyTo(d, true)
		}

		/**
		 * Removes s and, when s is a directory, everything beneath it.
		 */
		fun deleteFile(s: File) {
			s.deleteRecursively()
		}

		/**
		 * Prefixes a zero below 10, so 5 gives "05" and 12 stays "12".
		 */
		fun padTwoDigits(i: Int): String {
			return when {
				i < 10 -> "0$i"
				else -> i.toString()
			}
		}

		/**
		 * Rejects a Bible only on an exact match with one of three fixed names; any other name
		 * returns true.
		 */
		fun isNotExcludedBible(bible: Bible): Boolean {
			return bible.name != "አማርኛ 1954" &&
				bible.name != "\u1218\u133d\u1213\u134d \u1245\u12f1\u1235 \u1265\u1275\u130d\u122d\u129b" &&
				bible.name != "Macaafa Qulqulluu Afaan Oromoo"
		}

		/**
		 * Appends one entry per chapter of book to audioList and returns that same list. A null
		 * book or Bible leaves the list unchanged.
		 */
		fun buildAudioList(audioList: MutableList<MediaMetaData>,
											 book: Book?,
											 bookIndex: Int,
											 bible: Bible?,
											 bibleIndex: Int): List<MediaMetaData> {
			if (book == null || bible == null)
				return audioList

			// mkdir creates only this one level, which is enough because filesDir itself already
			// exists.
			val baseDir = File(App.getInstance().filesDir, "audioCache")
			if (!baseDir.exists())
				baseDir.mkdir()

			val useExt = bible?.description == "ext" &&
				!bible.copyright.isNullOrBlank()

			if (!useExt) {
				val newBible = bible
				val bibleAudioFileName = StringCodec.encode(newBible.locale + "/" +
					(if (newBible.locale == "am") "አማርኛ 1954" else newBible.name))
				val baseUrl = App.audioBaseUrl +
					bibleAudioFileName + "/"
				val outputDir = File(baseDir, bibleAudioFileName)
				if (!outputDir.exists())
					outputDir.mkdir()

				// The stored index is one-based: bookIndex 0 in part 1 gives 39 + 0 + 1 = 40, so
				// chapter 2 maps to baseUrl + "40/2.mp3".
				val globalBookIndex = BookIndexHelper.toGlobalBookIndex(bookIndex,
					bibleIndex, newBible) + 1
				val bibleTag = "selected_mode_download_audio:" + newBible.name
				val bookTag = "book_audio_download_requested:" + newBible.name + "_" + globalBookIndex
				val shortName = newBible.metadata?.shortName ?: App.getInstance().getString(R.string.app_name)
				// Covers chapters 1 through chapterCount, so a count of 3 adds chapters 1, 2 and 3
				// and a count of 0 adds nothing.
				val end = book.chapterCount + 1
				for (i in 1 until end) {
					val md = MediaMetaData()
					md.l = bibleTag
					md.m = bookTag
					md.a("android.resource://com.king.james.bible.kjv.offline/2131231033")
					md.b(shortName)
					md.d(book.name + " " + i)
					md.c("id:" + bibleAudioFileName + globalBookIndex + "/" + i)
					md.e(baseUrl + globalBookIndex + "/" + i + ".mp3")
					// The local file sits in outputDir under the encoded book number and then the
					// encoded chapter number, matching the URL's book/chapter layout.
					md.a(File(outputDir, StringCodec
						.encode(globalBookIndex.toString()) + "/" + StringCodec.encode(i.toString())))
					md.n = book.hashCode()
					md.o = i
					md.a(true)
					audioList.add(md)
				}
			} else {
				if (bible != null) {
					val bibleSource = StringCodec.decode(bible.copyright)
					// Unlike the default branch, the folder name here always uses bible.name, even
					// for locale "am".
					val bibleAudioFileName = StringCodec.encode(bible.locale + "/" + bible.name)
					val baseUrl = bibleSource + "/" + bible.credits + "/"
					val outputDir = File(baseDir, bibleAudioFileName)
					if (!outputDir.exists())
						outputDir.mkdir()

					val globalBookIndex = BookIndexHelper.toGlobalBookIndex(bookIndex, bibleIndex, bible) + 1
					val bibleTag = "selected_mode_download_audio:" + bible.name
					val bookTag = "book_audio_download_requested:" + bible.name + "_" + globalBookIndex
					val shortName = bible.metadata?.shortName ?:
					App.getInstance().getString(R.string.app_name)
					val end = book.chapterCount + 1
					for (i in 1 until end) {
						val md = MediaMetaData()
						md.l = bibleTag
						md.m = bookTag
						md.a("android.resource://com.king.james.bible.kjv.offline/2131231033")
						md.b(shortName)
						md.d(book.name + " " + i)
						md.c("id:" + bibleAudioFileName + globalBookIndex + "/" + i)
						md.e(baseUrl + globalBookIndex + "/" + i + ".mp3")
						md.a(File(outputDir, StringCodec
							.encode(globalBookIndex.toString()) + "/" + StringCodec.encode(i.toString())))
						md.n = book.hashCode()
						md.o = i
						md.a(true)
						audioList.add(md)
					}
				}
			}
			return audioList
		}

		/**
		 * Turns 0 into "12" and leaves every other value unchanged, so 13 stays "13".
		 */
		fun formatClockHour(i: Int): String {
			return when (i) {
				0 -> "12"
				else -> Integer.toString(i)
			}
		}

		/**
		 * True only for a non-empty name whose first character lies between U+1200 and U+136E
		 * inclusive; a null Bible or an empty name gives false.
		 */
		fun isEthiopicScript(bible: Bible?): Boolean {
			if (bible != null && bible.name.isNotEmpty()) {
				val chr1 = bible.name[0]
				return '\u1200' <= chr1 && '\u136E' >= chr1
			}
			return false
		}
		/**
		 * Keeps the first request for each file path, in the original order; HashSet.add returns
		 * false for a path already seen, so later duplicates are dropped.
		 */
		fun distinctByFile(list: List<Request>): List<Request> {
			val seen = HashSet<String>()
			val result = mutableListOf<Request>()
			list.forEach {
				if(seen.add(it.file))
					result.add(it)
			}
			return result
		}
	}
}

/**
 * The book's index counted over all parts (Old Testament 0-38, New Testament 39-65, Apocrypha
 * from 66), the book number an ARI holds.
 */
fun toGlobalBookIndex(bookIndex: Int, partIndex: Int, bible: Bible?): Int = when (partIndex) {
	// Any partIndex other than 0 or 1, negatives included, takes the 66 offset, so bookIndex 3 in
	// part 2 gives 69.
	0 -> bookIndex
	1 -> 39 + bookIndex
	else -> 66 + bookIndex
}

/** The part (testament) of a book counted over all parts. */
fun getTestament(globalBookIndex: Int, bible: Bible?): Int = ChapterNavigator.getTestament(globalBookIndex)

/** The book's index inside its part. */
fun toTestamentBookIndex(globalBookIndex: Int, bible: Bible?): Int = when (getTestament(globalBookIndex, bible)) {
	// Subtracts the offset that matches the part getTestament reports, so 40 in part 1 gives 1.
	0 -> globalBookIndex
	1 -> globalBookIndex - 39
	else -> globalBookIndex - 66
}

/**
 * Gives Java callers a static entry point; the fully qualified call is needed because an
 * unqualified toGlobalBookIndex inside this object would call itself.
 */
object BookIndexHelper {
	@JvmStatic
	fun toGlobalBookIndex(bookIndex: Int, partIndex: Int, bible: Bible?): Int =
		com.raltetra.bible.toGlobalBookIndex(bookIndex, partIndex, bible)
}

/**
 * Maps a global book index back to its part and to its index within that part, reversing
 * BookIndexHelper.
 */
object BookMapping {
	@JvmStatic
	fun partIndex(globalBookIndex: Int, bible: Bible?): Int = getTestament(globalBookIndex, bible)

	@JvmStatic
	fun bookIndex(globalBookIndex: Int, bible: Bible?): Int = toTestamentBookIndex(globalBookIndex, bible)
}
