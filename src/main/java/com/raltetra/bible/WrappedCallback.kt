/*
 * Declares a class that keeps an ImageAdapter as a private delegate and implements
 * PlaceholderMarker with no body of its own.
 */
package com.raltetra.bible

class WrappedCallback(private val delegate: ImageAdapter): PlaceholderMarker
