/*
 * Task columns: integer createTime and kind, and text syncSetName and params; getSimpleName gives
 * "TaskColumn".
 */
package com.raltetra.bible.schema;

public enum TaskColumn {
	createTime(ColumnType.integer)
	,kind(ColumnType.integer)
	,syncSetName(ColumnType.text)
	,params(ColumnType.text)
	;
	public final ColumnType type;
	/**
	 * Each constant uses the one-argument constructor, leaving alias null.
	 */
	public final String alias;

	public static String getSimpleName() { return TaskColumn.class.getSimpleName(); }

	TaskColumn(ColumnType type) {
		this(type, null);
	}

	TaskColumn(ColumnType type, String alias) {
		this.type = type;
		this.alias = alias;
	}
}
