// Stand-in for xUtils 2 DbUtils: one SQLite table per entity class, a column per field, an int `id` field as the auto key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}

	private static final Map<String, DbUtils> DAOS = new HashMap<String, DbUtils>();
	private final SQLiteDatabase db;

	private DbUtils(DaoConfig config) {
		db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		// Only the stored version number changes and every table keeps its rows, whereas xUtils
		// with no upgrade listener drops all tables when the version differs.
		if (db.getVersion() != config.dbVersion) {
			db.setVersion(config.dbVersion);
		}
	}

	public static synchronized DbUtils create(DaoConfig config) {
		String key = config.context.getDatabasePath(config.dbName).getPath();
		DbUtils dao = DAOS.get(key);
		if (dao == null || !dao.db.isOpen()) {
			dao = new DbUtils(config);
			DAOS.put(key, dao);
		}
		return dao;
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (\"")
				.append(idField(type).getName()).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(type)) {
			Class<?> t = f.getType();
			sql.append(", \"").append(f.getName()).append("\" ").append(t == String.class ? "TEXT"
					: t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "INTEGER");
		}
		exec(sql.append(')').toString());
	}

	public void save(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		try {
			long id = db.insertOrThrow(table(entity.getClass()), null, values(entity));
			Field idf = idField(entity.getClass());
			// The new row id is written back into the entity here, which xUtils save does not do
			// (its saveBindingId does).
			idf.set(entity, idf.getType() == long.class || idf.getType() == Long.class ? (Object) id : (Object) (int) id);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		Class<?> type = selector.entityType;
		WhereBuilder w = selector.whereBuilder;
		String sql = "SELECT * FROM \"" + table(type) + "\"" + (w == null ? "" : " WHERE " + w.sql) + " LIMIT 1";
		try {
			// A table that does not exist makes this query throw DbException, while xUtils
			// findFirst returns null for it.
			Cursor c = db.rawQuery(sql, w == null ? null : w.args);
			try {
				return c.moveToFirst() ? this.<T>read(type, c) : null;
			} finally {
				c.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void update(Object entity) throws DbException {
		try {
			Object id = idField(entity.getClass()).get(entity);
			db.update(table(entity.getClass()), values(entity), "\"" + idField(entity.getClass()).getName() + "\" = ?",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> type, WhereBuilder where) throws DbException {
		try {
			// Likewise a missing table throws DbException here, whereas xUtils deletes nothing and
			// returns quietly.
			db.delete(table(type), where == null ? null : where.sql, where == null ? null : where.args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> type) throws DbException {
		delete(type, null);
	}

	private void exec(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static Field idField(Class<?> type) throws DbException {
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (("id".equals(f.getName()) || "_id".equals(f.getName())) && !Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new DbException("no id field in " + type.getName());
	}

	private static List<Field> columns(Class<?> type) throws DbException {
		Field id = idField(type);
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				Class<?> t = f.getType();
				if (f.equals(id) || Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
						|| !(t.isPrimitive() && t != char.class || t == String.class || t == Integer.class || t == Long.class
								|| t == Short.class || t == Boolean.class || t == Double.class || t == Float.class)) {
					continue;
				}
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static ContentValues values(Object entity) throws Exception {
		ContentValues cv = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			Object v = f.get(entity);
			if (v == null) {
				cv.putNull(f.getName());
			} else if (v instanceof Boolean) {
				cv.put(f.getName(), (Boolean) v ? 1 : 0);
			} else if (v instanceof Double || v instanceof Float) {
				cv.put(f.getName(), ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				cv.put(f.getName(), ((Number) v).longValue());
			} else {
				cv.put(f.getName(), v.toString());
			}
		}
		return cv;
	}

	@SuppressWarnings("unchecked")
	private <T> T read(Class<?> type, Cursor c) throws Exception {
		Constructor<?> ctor = type.getDeclaredConstructor();
		ctor.setAccessible(true);
		Object e = ctor.newInstance();
		List<Field> fields = columns(type);
		fields.add(idField(type));
		for (Field f : fields) {
			int i = c.getColumnIndex(f.getName());
			if (i < 0 || c.isNull(i)) {
				continue;
			}
			Class<?> t = f.getType();
			if (t == String.class) {
				f.set(e, c.getString(i));
			} else if (t == int.class || t == Integer.class) {
				f.set(e, c.getInt(i));
			} else if (t == long.class || t == Long.class) {
				f.set(e, c.getLong(i));
			} else if (t == short.class || t == Short.class) {
				f.set(e, c.getShort(i));
			} else if (t == boolean.class || t == Boolean.class) {
				f.set(e, c.getInt(i) != 0);
			} else if (t == double.class || t == Double.class) {
				f.set(e, c.getDouble(i));
			} else if (t == float.class || t == Float.class) {
				f.set(e, c.getFloat(i));
			} else if (t == byte.class) {
				f.set(e, (byte) c.getInt(i));
			}
		}
		return (T) e;
	}
}
