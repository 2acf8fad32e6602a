/*
 * Gives each thread its own reusable 1024-char buffer, made on first get.
 */
package com.raltetra.bible.model;

final class CharBufferCache extends ThreadLocal<char[]> {
    @Override
    protected char[] initialValue() {
        return new char[1024];
    }
}
