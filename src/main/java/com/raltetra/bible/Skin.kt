/*
 * Holds one colour scheme and derives its display colours once, at construction. Most derived
 * values lay a darkened or translucent base colour over the resolved background colour with
 * ColorUtils.compositeColors. Resources are read through App.getInstance(), even in the default
 * for bottomSheetColor, so an App instance must exist before any Skin is built.
 */
package com.raltetra.bible

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import com.raltetra.bible.util.darker
import com.king.james.bible.kjv.offline.R

data class Skin(
    val name: String = "default",
    // 0, as most skins in SkinRegistry pass, stands for the default black.
    private val textColorOrZero:Int = Color.BLACK,
    val searchHighLightColorString:String? = "#8dffee00",
    val selectColor:Int = Color.parseColor("#aa1d05"),
    val bgType : ImageSource = ImageSource.COLOR,
    val bg : Int = R.color.md_amber_50,
    val accentColorHex : String = "#FFAF0C0C",
    val noteBgColor : Int = Color.parseColor("#6DFFE563"),
    val buttonColor:Int = Color.WHITE,
    val toolBarBG: Int = R.drawable.red_bar,
    val redLetterColor : Int = Color.parseColor("#FF8E0101"),
    val bottomSheetColor:Int = ContextCompat.getColor(App.getInstance(),R.color.md_grey_50),
    val selectColorShade: Int = Color.parseColor("#61939CA1"),
    val lightTheme: Boolean = true,
    val toolbarIconColor: Int = Color.WHITE
) {
    val textColor: Int = if (textColorOrZero == 0) Color.BLACK else textColorOrZero
    private val redLetterColorValue: Int = redLetterColor
    val accentColor:Int = Color.parseColor(accentColorHex)
    /**
     * True only when bg names a colour resource; a drawable background makes it false, and an id
     * that is not a resource throws while the Skin is built.
     */
    private val bgIsColorResource: Boolean = App.getInstance().resources.getResourceTypeName(bg).equals("color")
    /**
     * Checks the resource type again on every read, returning bg only for colour resources and
     * md_amber_50 otherwise, so ContextCompat.getColor always receives a colour id.
     */
    val bgColorResolved : Int
    get() {
        return if(App.getInstance().resources.getResourceTypeName(bg).equals("color"))
            bg
        else
            R.color.md_amber_50

    }
    /**
     * Parsed from the same hex string as accentColor, so the two values are always equal.
     */
    val accentColorParsed:Int = Color.parseColor(accentColorHex)
    val redLetterColor_2 : Int
        get() {
            return redLetterColorValue
        }

    /**
     * Composites the possibly translucent note colour over the resolved background; with an opaque
     * background the result is opaque too.
     */
    val noteBgTextColor : Int =
        ColorUtils.compositeColors(noteBgColor,ContextCompat.getColor(App.getInstance(),bgColorResolved))
    val noteBgHighlightColor : Int =
        ColorUtils.compositeColors(
            noteBgColor.darker(0.3f),ContextCompat.getColor(App.getInstance(),bgColorResolved))
    /**
     * Picks its background id through bgIsColorResource rather than bgColorResolved, but both
     * choose the same colour id.
     */
    val accentShadeColor: Int = ColorUtils.compositeColors(
        accentColor.darker(0.8f), ContextCompat.getColor(
            App.getInstance(), if (bgIsColorResource) bg else R.color.md_amber_50
        )
    )

    /**
     * Parsed once at construction (null means the default); an unparsable hex string throws here
     * when the Skin is created.
     */
    val searchHighlightColor: Int = Color.parseColor(searchHighLightColorString ?: "#8dffee00")
    /**
     * The darkened text colour is laid over the resolved background, and selectColorValue copies
     * this result.
     */
    val textColorShade: Int =
        ColorUtils.compositeColors(textColor.darker(0.66f), ContextCompat.getColor(App.getInstance(),bgColorResolved))
    private val selectColorValue: Int = textColorShade


}

/**
 * The skin under the name VerseLoader.getLightenedColor gives it.
 */
typealias Theme = Skin
