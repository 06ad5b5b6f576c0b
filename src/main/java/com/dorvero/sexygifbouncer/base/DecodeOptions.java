package com.dorvero.sexygifbouncer.base;

public class DecodeOptions {
	boolean hwAcceleration = false;

	boolean supportTranslucent = false;

	int filterLevel = 0;
	
	/**
	 * Zero or a negative level gives false.
	 */
	public boolean hasFilter() {
		return (filterLevel > 0);
	}
}
