/*
 * Note columns with their storage types: the name, date and body are text, and the three flag or
 * number fields are integer.
 */
package com.raltetra.bible.schema;

public enum NoteColumn {
	name(ColumnType.text)
	,date(ColumnType.text)
	,body(ColumnType.text)
	,readyToUse(ColumnType.integer)
	,touchTime(ColumnType.integer)
	,dataFormatVersion(ColumnType.integer)
	;
	public final ColumnType type;
	/**
	 * No constant passes an alias, so alias is null for every column here.
	 */
	public final String alias;

	public static String getSimpleName() { return NoteColumn.class.getSimpleName(); }

	NoteColumn(ColumnType type) {
		this(type, null);
	}

	NoteColumn(ColumnType type, String alias) {
		this.type = type;
		this.alias = alias;
	}
}
