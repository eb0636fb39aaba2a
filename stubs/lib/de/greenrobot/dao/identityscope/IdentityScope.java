/*
 * Stand-in for greenDAO's identity scope: the entities a session has read or written, by key.
 */
package de.greenrobot.dao.identityscope;

import java.util.HashMap;
import java.util.Map;

public class IdentityScope {

	private final Map<Object, Object> entities = new HashMap<Object, Object>();

	public synchronized void put(Object key, Object entity) {
		entities.put(key, entity);
	}

	public synchronized void clear() {
		entities.clear();
	}
}
