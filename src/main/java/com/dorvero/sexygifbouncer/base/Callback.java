package com.dorvero.sexygifbouncer.base;

/**
 * An event fired through {@link ListenerList#fire(Callback)} at each registered target.
 */
interface Callback
{
	void call(Object target);
}
