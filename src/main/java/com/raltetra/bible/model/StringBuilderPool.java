/*
 * Gives each thread its own StringBuilder of initial capacity 100, made on first get.
 */
package com.raltetra.bible.model;

final class StringBuilderPool extends ThreadLocal<StringBuilder> {
    @Override
    protected StringBuilder initialValue() {
        return new StringBuilder(100);
    }
}
