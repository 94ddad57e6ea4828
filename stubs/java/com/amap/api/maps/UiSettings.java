// Stands in for AMap's UiSettings: which on-map controls show; the map draws nothing, so they are not kept.
package com.amap.api.maps;

public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
