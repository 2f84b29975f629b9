// Stand-in for xUtils 2 WhereBuilder: one "column op ?" condition with its value as a bound argument.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	public final String sql;
	public final String[] args;

	private WhereBuilder(String column, String op, Object value) {
		if (value == null) {
			sql = "\"" + column + "\" " + ("=".equals(op) ? "IS NULL" : "IS NOT NULL");
			args = new String[0];
		} else {
			sql = "\"" + column + "\" " + op + " ?";
			args = new String[] { value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value) };
		}
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder(column, op, value);
	}
}
