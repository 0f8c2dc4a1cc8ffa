// Stand-in for the afinal library's FinalDb: written for this project from its callers.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Object store on Android's SQLite. One table per class (class name with '.' replaced by '_'),
 * one column per String, number or boolean field declared by that class (static and transient
 * fields and all other types are skipped). Tables are created on first use.
 */
public class FinalDb {

	private static final String DB_NAME = "afinal.db";

	private final SQLiteDatabase db;
	private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

	private FinalDb(Context context) {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context.getApplicationContext() != null ? context.getApplicationContext()
				: context);
	}

	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(clazz)) {
				Object v = f.get(entity);
				String name = f.getName();
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof String) {
					values.put(name, (String) v);
				} else if (v instanceof Boolean) {
					values.put(name, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Float || v instanceof Double) {
					values.put(name, ((Number) v).doubleValue());
				} else {
					values.put(name, ((Number) v).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		db.insertOrThrow(quote(tableName(clazz)), null, values);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, strWhere);
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTable(clazz);
		db.execSQL("DELETE FROM " + quote(tableName(clazz)) + where(strWhere));
	}

	private <T> List<T> query(Class<T> clazz, String strWhere) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + quote(tableName(clazz)) + where(strWhere), null);
		try {
			List<Field> fields = columns(clazz);
			while (cursor.moveToNext()) {
				T item = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					Object v;
					if (t == String.class) {
						v = cursor.getString(i);
					} else if (t == int.class || t == Integer.class) {
						v = cursor.getInt(i);
					} else if (t == long.class || t == Long.class) {
						v = cursor.getLong(i);
					} else if (t == short.class || t == Short.class) {
						v = cursor.getShort(i);
					} else if (t == byte.class || t == Byte.class) {
						v = (byte) cursor.getInt(i);
					} else if (t == float.class || t == Float.class) {
						v = cursor.getFloat(i);
					} else if (t == double.class || t == Double.class) {
						v = cursor.getDouble(i);
					} else {
						v = cursor.getInt(i) != 0;
					}
					f.set(item, v);
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private void checkTable(Class<?> clazz) {
		if (checkedTables.contains(clazz)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(quote(tableName(clazz))).append(" (");
		boolean first = true;
		for (Field f : columns(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
		}
		sql.append(')');
		db.execSQL(sql.toString());
		checkedTables.add(clazz);
	}

	private static String where(String strWhere) {
		if (strWhere == null) {
			return "";
		}
		String w = strWhere.trim();
		if (w.endsWith(";")) {
			w = w.substring(0, w.length() - 1);
		}
		return w.length() == 0 ? "" : " WHERE " + w;
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static String quote(String identifier) {
		return "\"" + identifier + "\"";
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int mod = f.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
					|| sqlType(f.getType()) == null) {
				continue;
			}
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	/** SQLite column type for a stored field type, or null when the type is not stored. */
	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}
}
