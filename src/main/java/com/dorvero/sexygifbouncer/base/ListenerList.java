package com.dorvero.sexygifbouncer.base;

import java.util.ArrayList;

/**
 * Listener list: add(target) registers a target, and fire(Callback) calls the callback on every
 * registered target at once, on the calling thread.
 */
class ListenerList
{
	private final ArrayList<Object> targets = new ArrayList<Object>();
	
	void add(Object target)
	{
		targets.add(target);
	}
	
	void fire(Callback callback)
	{
		for (Object target : new ArrayList<Object>(targets))
		{
			callback.call(target);
		}
	}
}
