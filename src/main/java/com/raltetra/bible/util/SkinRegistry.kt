/*
 * Fills a map supplied by the caller with a fixed set of skins, each keyed by its own name, and
 * overwrites any entries already under those keys. Only Vintage is passed ImageSource.RESOURCE;
 * every other skin that names a source passes ImageSource.COLOR. Only Night takes a colour from
 * the context and gives a non-null third argument.
 */
package com.raltetra.bible.util

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.raltetra.bible.ImageSource
import com.raltetra.bible.Skin
import com.king.james.bible.kjv.offline.R

class SkinRegistry {
    /**
     * Because the companion is named, callers can write either SkinRegistry.populateSkins or
     * SkinRegistry.SkinLoader.populateSkins.
     */
    companion object SkinLoader {
        /**
         * Mutates skins in place and returns nothing. Color.parseColor runs for every literal on
         * each call and throws on a malformed string. The context is read only for Night.
         */
        fun populateSkins(
            skins: HashMap<String, Skin>,
            context: Context
        ) {
            // Vintage is the only skin that takes a drawable as its background, and it pairs that
            // with a wood drawable for the toolbar.
            skins["Vintage"] = Skin(
                "Vintage", 0, null,
                Color.parseColor("#aa1d05"),
                ImageSource.RESOURCE, R.drawable.vintage, "#7c4f01",
                toolBarBG = R.drawable.wood
            )
            // Amber passes nothing after the accent string, so every later Skin parameter keeps
            // its Kotlin default.
            skins["Amber"] = Skin(
                "Amber", 0, null,
                Color.parseColor("#aa1d05"),
                ImageSource.COLOR, R.color.md_amber_50, "#ae2003"
            )
            // Amber2 leaves out the image source and names its other arguments, so that parameter
            // keeps Skin's default. Its toolbar uses the same amber colour as its background, with
            // black icons.
            skins["Amber2"] = Skin(
                "Amber2", 0, null,
                Color.parseColor("#aa1d05"),
                bg = R.color.md_amber_50,
                accentColorHex = "#ae2003",
                toolBarBG = R.color.md_amber_50,
                toolbarIconColor = Color.BLACK
            )

            skins["Lime"] = Skin(
                "Lime", 0, null,
                Color.parseColor("#1B5E20"),
                ImageSource.COLOR, R.color.md_lime_theme, "#FF2B5000",
                Color.parseColor("#8AF8F681"),
                toolBarBG = R.drawable.green_bar
            )
            // The second variant of a skin sets a non-zero text colour and black toolbar icons,
            // where the base variant passes 0.
            skins["Lime2"] = Skin(
                "Lime2", Color.BLACK, null,
                Color.parseColor("#8AF8F681"),
                ImageSource.COLOR, R.color.md_lime_theme, "#FF2C4601",
                Color.parseColor("#8AC7F18C"),
                toolBarBG = R.color.md_lime_theme,
                toolbarIconColor = Color.BLACK
            )

            skins["Teal"] = Skin(
                "Teal", 0, null,
                Color.parseColor("#019063"),
                ImageSource.COLOR, R.color.md_teal_theme, "#FF103F31",
                Color.parseColor("#ABA2E4DA"),
                toolBarBG = R.drawable.teal_bar
            )
            // Dark variants set lightTheme to false so the skin is marked as not light.
            skins["Teal2"] = Skin(
                "Teal2", Color.LTGRAY, null,
                Color.parseColor("#019063"),
                ImageSource.COLOR, R.color.md_teal_1000, "#FFFAC31C",
                Color.parseColor("#6D68AA73"), 0, R.color.md_teal_1000,
                Color.parseColor("#FFF9A342"),
                lightTheme = false
            )

            skins["Blue"] = Skin(
                "Blue", 0, null,
                Color.parseColor("#056d99"),
                ImageSource.COLOR, R.color.md_blue_theme, "#024564",
                Color.parseColor("#8A96DDE4"),
                toolBarBG = R.drawable.blue_bar
            )
            // Blue2 follows the Teal2 layout: light-grey text, its background resource repeated in
            // the tenth argument, and the same parsed colour as Teal2 in the eleventh.
            skins["Blue2"] = Skin(
                "Blue2", Color.LTGRAY, null,
                Color.parseColor("#056d99"),
                ImageSource.COLOR, R.color.md_light_blue_1900, "#FFAAE2FC",
                Color.parseColor("#8A447D96"), 0, R.color.md_light_blue_1900,
                Color.parseColor("#FFF9A342"),
                lightTheme = false
            )


            skins["Pink"] = Skin(
                "Pink", 0, null,
                Color.parseColor("#FFbE5aa4"),
                ImageSource.COLOR, R.color.md_pink_theme, "#FFA0545F",
                Color.parseColor("#8AF1C6CC"),
                toolBarBG = R.color.md_pink_theme,
                toolbarIconColor = Color.BLACK
            )

            // Coffee is a dark skin with white text, and it gives its own colour in the eleventh
            // position where Teal2 and Blue2 share one.
            skins["Coffee"] = Skin(
                "Coffee", Color.WHITE, null,
                Color.parseColor("#FFB47D73"),
                ImageSource.COLOR,
                R.color.md_coffee_bar,
                "#FFFAC09C",
                Color.parseColor("#AB8B604A"),
                0, R.color.md_coffee_bar,
                Color.parseColor("#FFFEE66E"),
                lightTheme = false
            )

            skins["White"] = Skin(
                "White", 0, null,
                Color.parseColor("#d34102"),
                ImageSource.COLOR, R.color.md_white_100, "#FF7E0A0A",
                toolBarBG = R.color.md_white_100,
                toolbarIconColor = Color.BLACK
            )
            // Grey sets a non-zero text colour like the dark skins but does not pass lightTheme =
            // false.
            skins["Grey"] = Skin(
                "Grey", Color.parseColor("#FF292929"), null,
                Color.parseColor("#d34102"),
                ImageSource.COLOR, R.color.md_grey_theme, "#000000",
                Color.parseColor("#8AFFFFF1"),
                toolBarBG = R.color.md_grey_theme,
                toolbarIconColor = Color.BLACK
            )
            skins["Antique"] = Skin(
                "Antique", 0, null,
                Color.parseColor("#d34102"),
                ImageSource.COLOR, R.color.md_white_100, "#aa6d02",
                toolBarBG = R.drawable.wood
            )
            // Gold fills several positions with 0 and names only the toolbar icon colour, which is
            // a parsed colour rather than Color.BLACK.
            skins["Gold"] = Skin(
                "Gold", 0, null,
                Color.parseColor("#d34102"),
                ImageSource.COLOR, R.color.gold_theme, "#FF942F01",
                0, 0, R.color.gold_theme,
                0, 0, Color.parseColor("#58878786"),
                toolbarIconColor = Color.parseColor("#FF584D3C")
            )
            // Night is the only skin whose second argument is resolved through ContextCompat from
            // the context, and the only one with a non-null third argument.
            skins["Night"] =
                Skin(
                    "Night",
                    ContextCompat.getColor(context, R.color.md_grey_300),
                    "#afff8800",
                    Color.parseColor("#edddc814"),
                    ImageSource.COLOR,
                    R.color.md_grey_850,
                    "#dda814",
                    Color.parseColor("#FF474747"),
                    Color.GRAY,
                    R.drawable.black_bar, Color.parseColor("#F57F17"),
                    Color.GRAY,
                    lightTheme = false
                )
        }
    }
}
