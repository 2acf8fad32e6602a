/*
 * Reads an XML image list from a file and appends one ImageItem for each image element to the
 * caller's list, which is then returned. Each item gets the small and large attribute values and a
 * file in the app's files directory named after the large URL's last path segment. It also records
 * whether that file already exists. A malformed document stops parsing, deletes the file and asks
 * App to fetch the images online; items added before the error stay in the list.
 */
package com.raltetra.bible

import android.net.Uri
import android.util.Xml
import java.io.File
import java.io.FileReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class ImageListParser {
    companion object ImageListParserFactory {
        fun parseImages(
            file: File,
            imgList: ArrayList<ImageItem>
        ): ArrayList<ImageItem> {
            val parser = Xml.newPullParser()
            val reader = FileReader(file)

            try {
                parser.setInput(reader)
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    val tagname = parser.name

                    if (eventType == XmlPullParser.START_TAG && tagname == "image") {
                        // A NullPointerException while building one item is only logged, so just
                        // that element is skipped and parsing continues.
                        try {
                            val uri = Uri.parse(parser.getAttributeValue(null, "large"))
                            val destFile = File(
                                App.instance.filesDir,
                                uri.lastPathSegment
                            )

                            imgList.add(
                                ImageItem(
                                    parser.getAttributeValue(null, "small"),
                                    parser.getAttributeValue(null, "large"),
                                    destFile.exists(), false, destFile
                                )
                            )
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        } catch (e: XmlPullParserException) {
                            e.printStackTrace()
                        }
                    }

                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                e.printStackTrace()

                // There is an error in the XML file
                file.delete()
                App.instance.fetchOnlineImages()
            } finally {
                // Runs whether parsing ends normally or with an error.
                reader.close()
            }

            return imgList
        }
    }
}
