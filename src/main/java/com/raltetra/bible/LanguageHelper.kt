package com.raltetra.bible

/**
 * How verse references are written for a Bible's language.
 */
object LanguageHelper {

    /** Ethiopic-script languages write chapter and verse apart with U+1365 instead of a colon. */
    @JvmStatic
    fun usesEthiopicSeparator(locale: String?): Boolean = locale == "am" || locale == "ti"

    /** A shared verse names its version when the Bible has a short name. */
    @JvmStatic
    fun showVersionName(bible: Bible): Boolean = !bible.metadata.shortName.isNullOrBlank()
}
