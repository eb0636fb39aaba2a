/*
 * Stand-in for greenDAO's AbstractDaoMaster (shrunk SQLCipher build): keeps the database (a) and
 * one config per registered DAO class (c_3).
 */
package c.a.a;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class b_2 {

	protected final SQLiteDatabase a;
	protected final Map<Class<? extends a_2<?, ?>>, c.a.a.b.a_2> c_3 =
			new HashMap<Class<? extends a_2<?, ?>>, c.a.a.b.a_2>();

	public b_2(SQLiteDatabase db, int schemaVersion) {
		this.a = db;
	}

	/** Registers a DAO class (registerDaoClass). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void a(Class<? extends a_2> daoClass) {
		c_3.put((Class) daoClass, new c.a.a.b.a_2(a, daoClass));
	}
}
