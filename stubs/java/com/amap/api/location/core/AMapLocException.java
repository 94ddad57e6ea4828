// Stands in for AMap's AMapLocException (old location SDK): the result code of a fix, 0 = ok.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int code;

	public AMapLocException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
