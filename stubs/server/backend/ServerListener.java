/*
 * Starts the backend stand-in (BackendServer) before the tests of this JVM run; registered as a
 * JUnit listener in surefire's configuration.
 */
package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		BackendServer.start();
	}
}
