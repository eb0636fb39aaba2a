/*
 * Stand-in for greenDAO's IdentityScopeType (shrunk SQLCipher build).
 */
package c.a.a.a;

public enum d_2 {
	None, Session
}
