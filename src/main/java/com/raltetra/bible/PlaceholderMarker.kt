/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.raltetra.bible

interface PlaceholderMarker
