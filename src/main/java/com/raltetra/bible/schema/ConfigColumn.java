/*
 * Names two configuration columns, both text; getSimpleName returns "ConfigColumn".
 */
package com.raltetra.bible.schema;

public enum ConfigColumn {
	versionId(ColumnType.text)
	,settings(ColumnType.text)
	;
	public final ColumnType type;
	/**
	 * Every constant uses the one-argument constructor, so alias is null for each.
	 */
	public final String alias;

	public static String getSimpleName() { return ConfigColumn.class.getSimpleName(); }

	ConfigColumn(ColumnType type) {
		this(type, null);
	}

	ConfigColumn(ColumnType type, String alias) {
		this.type = type;
		this.alias = alias;
	}
}
