/*
 * Storage types that the column enums in this package attach to each column.
 */
package com.raltetra.bible.schema;

public enum ColumnType {
	integer,
	real,
	text,
	blob
}
