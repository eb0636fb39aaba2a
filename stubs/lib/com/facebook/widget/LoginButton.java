/*
 * Stand-in for the Facebook SDK's LoginButton (sign-in is not rebuilt): a tap opens the session
 * with the configured account (Session.openForRead) and then hands the account's user to the
 * UserInfoChangedCallback on the main thread.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in with Facebook");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				logIn();
			}
		});
	}

	/**
	 * Ignores the permissions, while the SDK's button requests them when it opens the session.
	 */
	public void setReadPermissions(List<String> permissions) {
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}

	private void logIn() {
		if (!Session.openForRead().isOpened()) {
			return;
		}
		final String name = System.getProperty("stub.account.name").trim();
		final String email = System.getProperty("stub.account.email");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int space = name.indexOf(' ');
				JSONObject user = new JSONObject();
				try {
					// The id is built from the email's hash, not taken from a Facebook user id.
					user.put("id", "fb-" + Integer.toHexString(email.hashCode()));
					user.put("first_name", space < 0 ? name : name.substring(0, space));
					user.put("last_name", space < 0 ? "" : name.substring(space + 1));
					user.put("email", email);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				if (userInfoChangedCallback != null) {
					userInfoChangedCallback.onUserInfoFetched(GraphObject.Factory.create(user));
				}
			}
		});
	}
}
