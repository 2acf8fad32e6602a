/*
 * Declares a package-private class with no fields, methods or behaviour.
 */
package com.raltetra.bible.util;

class EmptyHolder {
}
