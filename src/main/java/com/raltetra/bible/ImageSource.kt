/*
 * Declares three constants, RESOURCE, COLOR and FILE, with no data or behavior attached.
 */
package com.raltetra.bible

enum class ImageSource {
	RESOURCE,
	COLOR,
	FILE
}
