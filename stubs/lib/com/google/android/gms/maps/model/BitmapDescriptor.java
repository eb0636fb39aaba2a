/* Stand-in for Google Maps' BitmapDescriptor: a marker hue or a drawable resource. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final float hue;
	final int resourceId;

	BitmapDescriptor(float hue, int resourceId) {
		this.hue = hue;
		this.resourceId = resourceId;
	}
}
