// Small working replacement for LitePal's DataSupport, written from this app's callers.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class of the app's models. Each model class is one table named after its simple class
 * name, with an "id INTEGER PRIMARY KEY" column plus one column per non-static, non-transient field
 * of a simple type (String, int, long, short, boolean, double, float and their boxes). Tables are
 * created on first use and missing columns are added. A model field named "id" of type int or long
 * mirrors the id column; otherwise the id is kept in a hidden field. Conditions follow LitePal:
 * the first element is the where clause with ? placeholders, the rest are its arguments.
 */
public class DataSupport {

	private transient long baseObjId;

	private static SQLiteDatabase tablesDb;
	private static final Set<String> tables = new HashSet<String>();

	/** Inserts this object, or updates its row if it was saved or loaded before. */
	public synchronized boolean save() {
		try {
			SQLiteDatabase db = database(getClass());
			String table = getClass().getSimpleName();
			ContentValues cv = new ContentValues();
			for (Field f : fields(getClass()).values()) {
				put(cv, f.getName(), f.get(this));
			}
			long id = getId();
			if (id > 0) {
				if (db.update(quote(table), cv, "id = ?", new String[] { String.valueOf(id) }) > 0) {
					return true;
				}
				cv.put("id", id);
			}
			long newId = db.insert(quote(table), null, cv);
			if (newId == -1) {
				return false;
			}
			setId(newId);
			return true;
		} catch (Exception e) {
			Log.e("DataSupport", "save failed", e);
			return false;
		}
	}

	public static synchronized <T> List<T> findAll(Class<T> modelClass) {
		return query(modelClass, null, null, null);
	}

	public static synchronized <T> T findFirst(Class<T> modelClass) {
		List<T> list = query(modelClass, null, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
		return database(modelClass).delete(quote(modelClass.getSimpleName()), clause(conditions), args(conditions));
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	static synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
		Map<String, Field> fields = fields(modelClass);
		Cursor c = database(modelClass).query(quote(modelClass.getSimpleName()), null, where, args, null, null, "id", limit);
		List<T> list = new ArrayList<T>();
		try {
			java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T obj = ctor.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					String col = c.getColumnName(i);
					if (col.equalsIgnoreCase("id")) {
						((DataSupport) obj).setId(c.getLong(i));
					} else if (fields.containsKey(col.toLowerCase()) && !c.isNull(i)) {
						Field f = fields.get(col.toLowerCase());
						f.set(obj, read(c, i, f.getType()));
					}
				}
				list.add(obj);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("cannot build " + modelClass.getName(), e);
		} finally {
			c.close();
		}
		return list;
	}

	static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	static String[] args(String[] conditions) {
		if (conditions == null || conditions.length < 2) {
			return null;
		}
		String[] args = new String[conditions.length - 1];
		System.arraycopy(conditions, 1, args, 0, args.length);
		return args;
	}

	private long getId() throws IllegalAccessException {
		Field f = idField(getClass());
		return f == null ? baseObjId : ((Number) f.get(this)).longValue();
	}

	private void setId(long id) throws IllegalAccessException {
		baseObjId = id;
		Field f = idField(getClass());
		if (f != null) {
			if (f.getType() == int.class || f.getType() == Integer.class) {
				f.set(this, (int) id);
			} else {
				f.set(this, id);
			}
		}
	}

	/** The model's own "id" field when it is an int or long, else null. */
	private static Field idField(Class<?> cls) {
		for (Class<?> k = cls; k != null && k != DataSupport.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())
						&& (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		return null;
	}

	/** Persisted fields by lower-case name (the id field excluded), subclass fields first. */
	private static Map<String, Field> fields(Class<?> cls) {
		Map<String, Field> map = new LinkedHashMap<String, Field>();
		for (Class<?> k = cls; k != null && k != DataSupport.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int mod = f.getModifiers();
				String key = f.getName().toLowerCase();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
						|| sqlType(f.getType()) == null || key.equals("id") || map.containsKey(key)) {
					continue;
				}
				f.setAccessible(true);
				map.put(key, f);
			}
		}
		return map;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == long.class || t == short.class || t == boolean.class || t == Integer.class
				|| t == Long.class || t == Short.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static void put(ContentValues cv, String col, Object v) {
		if (v == null) {
			cv.putNull(col);
		} else if (v instanceof Boolean) {
			cv.put(col, (Boolean) v ? 1 : 0);
		} else if (v instanceof Double || v instanceof Float) {
			cv.put(col, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			cv.put(col, ((Number) v).longValue());
		} else {
			cv.put(col, v.toString());
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		}
		return c.getFloat(i);
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	/** The database, with the model's table created and its missing columns added. */
	private static synchronized SQLiteDatabase database(Class<?> cls) {
		SQLiteDatabase db = Connector.getDatabase();
		if (db != tablesDb) {
			tablesDb = db;
			tables.clear();
		}
		String table = cls.getSimpleName();
		if (!tables.contains(table)) {
			Map<String, Field> fields = fields(cls);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(table)
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : fields.values()) {
				sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
			}
			db.execSQL(sql.append(')').toString());
			Set<String> have = new HashSet<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
			try {
				while (c.moveToNext()) {
					have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
				}
			} finally {
				c.close();
			}
			for (Map.Entry<String, Field> e : fields.entrySet()) {
				if (!have.contains(e.getKey())) {
					db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(e.getValue().getName()) + " "
							+ sqlType(e.getValue().getType()));
				}
			}
			tables.add(table);
		}
		return db;
	}
}
