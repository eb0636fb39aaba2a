/*
 * Stand-in for greenDAO's AbstractDaoSession (shrunk SQLCipher build): knows the DAO of each
 * entity class.
 */
package c.a.a;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class c_2 {

	private final Map<Class<?>, a_2<?, ?>> daos = new HashMap<Class<?>, a_2<?, ?>>();

	public c_2(SQLiteDatabase db) {
	}

	/** Registers the DAO of an entity class (registerDao). */
	protected void a(Class<?> entityClass, a_2<?, ?> dao) {
		daos.put(entityClass, dao);
	}
}
