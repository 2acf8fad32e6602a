package com.raltetra.bible.util

import android.graphics.Color

/**
 * This colour with its red, green and blue scaled by factor (0.8 gives a colour 20 % darker).
 */
fun Int.darker(factor: Float): Int =
    Color.argb(Color.alpha(this), (Color.red(this) * factor).toInt(), (Color.green(this) * factor).toInt(), (Color.blue(this) * factor).toInt())
