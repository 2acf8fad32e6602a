/*
 * Varargs helpers: toStrings maps each element through toString and keeps nulls as null, while
 * asArray returns the varargs array itself.
 */
package com.raltetra.bible.schema;

public class VarargUtils {
	public static String[] toStrings(Object... objs)
	{
		String[] ret = new String[objs.length];
		for (int i = 0, len = ret.length; i < len; i++)
			ret[i] = objs[i] == null ? null : objs[i].toString();
		return ret;
	}

	@SafeVarargs
	public static <T> T[] asArray(T... objs)
	{
		return objs;
	}
}
