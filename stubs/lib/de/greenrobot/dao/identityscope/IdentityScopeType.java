/*
 * Stand-in for greenDAO's IdentityScopeType (its build for SQLCipher).
 */
package de.greenrobot.dao.identityscope;

public enum IdentityScopeType {
	None, Session
}
