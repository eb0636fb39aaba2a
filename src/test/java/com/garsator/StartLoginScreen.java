/*
 * Runs LoginActivity on its own: main starts the backend server, runs the single show() test
 * through JUnitCore and exits with 0 on success or 1 on failure. show() signs the app, builds the
 * activity, advances the main looper by three seconds of Robolectric time, then prints the visible
 * view tree and saves the root view as a PNG. NATIVE graphics mode makes draw() produce real
 * pixels.
 */
package com.garsator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the launcher, LoginActivity, under Robolectric with the backend
 * stand-in running, lets the splash pass, prints what the screen shows and saves a screenshot in
 * target/login.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLoginScreen {

	public static void main(String[] args) throws Exception {
		backend.BackendServer.start();
		System.exit(JUnitCore.runClasses(StartLoginScreen.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void show() throws Exception {
		AppTestSupport.signApp();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// idleFor moves the Robolectric clock ahead and runs every task that was posted to fire
		// within those three seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		View root = activity.findViewById(R.id.main);
		System.out.println("Login screen (" + activity.getTitle() + "):");
		print(root, "  ");
		// The root has a size only because setup() ran layout; createBitmap throws on zero width
		// or height.
		Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screenshot));
		try (OutputStream out = new FileOutputStream("target/login.png")) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/login.png");
	}

	/**
	 * Depth-first walk that prints each shown TextView, or any shown view with an id, indented two
	 * spaces per level. Hidden views are skipped along with their subtrees, and unprinted
	 * containers are still descended into.
	 */
	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		// Views without an id get an empty name, so their line carries no # part.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view instanceof TextView || id.length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
