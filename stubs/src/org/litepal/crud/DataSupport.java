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
 * name, with an "id INTEGER PRIMARY KEY" column plus one column per non-static, non-transient String
 * or boolean field (the types the app's models have). Tables are created on first use and missing
 * columns are added. The id is kept in a hidden field. Conditions follow LitePal:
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
			if (baseObjId > 0) {
				if (db.update(quote(table), cv, "id = ?", new String[] { String.valueOf(baseObjId) }) > 0) {
					return true;
				}
				cv.put("id", baseObjId);
			}
			long newId = db.insert(quote(table), null, cv);
			if (newId == -1) {
				return false;
			}
			baseObjId = newId;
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
						((DataSupport) obj).baseObjId = c.getLong(i);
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

	/** Persisted fields by lower-case name. */
	private static Map<String, Field> fields(Class<?> cls) {
		Map<String, Field> map = new LinkedHashMap<String, Field>();
		for (Field f : cls.getDeclaredFields()) {
			int mod = f.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) {
				continue;
			}
			f.setAccessible(true);
			map.put(f.getName().toLowerCase(), f);
		}
		return map;
	}

	private static String sqlType(Class<?> t) {
		return t == String.class ? "TEXT" : t == boolean.class ? "INTEGER" : null;
	}

	private static void put(ContentValues cv, String col, Object v) {
		if (v instanceof Boolean) {
			cv.put(col, (Boolean) v ? 1 : 0);
		} else {
			cv.put(col, (String) v);
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		return t == String.class ? c.getString(i) : (Object) (c.getInt(i) != 0);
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
