/*
 * Stand-in for the Facebook SDK's Session (sign-in is not rebuilt). The LoginButton opens it with
 * the account named by the system properties stub.account.name and stub.account.email; the status
 * callbacks that UiLifecycleHelper registers hear of each change.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * The callbacks sit in one static list shared by all sessions, whereas the SDK keeps callbacks
	 * per session.
	 */
	private static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private static Session activeSession;

	private SessionState state;

	Session(SessionState state) {
		this.state = state;
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	/** Opens a session for the configured account; with none the login is cancelled. */
	public static Session openForRead() {
		String name = System.getProperty("stub.account.name");
		String email = System.getProperty("stub.account.email");
		if (name == null || email == null) {
			Session failed = new Session(SessionState.CLOSED_LOGIN_FAILED);
			notify(failed, new FacebookOperationCanceledException("Log in attempt aborted."));
			return failed;
		}
		Session session = new Session(SessionState.OPENED);
		synchronized (Session.class) {
			activeSession = session;
		}
		notify(session, null);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	/**
	 * Only the state and the active-session slot are cleared; no token cache is touched.
	 */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		synchronized (Session.class) {
			if (activeSession == this) {
				activeSession = null;
			}
		}
		notify(this, null);
	}

	static synchronized void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	static synchronized void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * The callbacks are copied under the lock and called outside it, so a callback may add or
	 * remove callbacks without disturbing this loop.
	 */
	private static void notify(Session session, Exception exception) {
		List<StatusCallback> current;
		synchronized (Session.class) {
			current = new ArrayList<StatusCallback>(callbacks);
		}
		for (StatusCallback callback : current) {
			callback.call(session, session.state, exception);
		}
	}
}
