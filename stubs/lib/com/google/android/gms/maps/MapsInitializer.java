/* Stand-in for Google Maps (not a renderer): the map's calls are kept, nothing is drawn. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	public static int initialize(Context context) {
		return 0;
	}
}
