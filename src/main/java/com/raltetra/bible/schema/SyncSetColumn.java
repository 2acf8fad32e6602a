/*
 * Sync set columns: a text name, an integer revno and a blob for the data; getSimpleName returns
 * "SyncSetColumn".
 */
package com.raltetra.bible.schema;

public enum SyncSetColumn {
	syncSetName(ColumnType.text)
	,revno(ColumnType.integer)
	,data(ColumnType.blob)
	;
	public final ColumnType type;
	public final String alias;

	public static String getSimpleName() { return SyncSetColumn.class.getSimpleName(); }

	SyncSetColumn(ColumnType type) {
		this(type, null);
	}

	SyncSetColumn(ColumnType type, String alias) {
		this.type = type;
		this.alias = alias;
	}
}
