/* Stand-in for the shrunk crash and analytics library's start call: it does nothing. */
package com.a.a;

import android.content.Context;

public final class b_2 {

	public static void a(Context context, String apiKey) {
	}
}
