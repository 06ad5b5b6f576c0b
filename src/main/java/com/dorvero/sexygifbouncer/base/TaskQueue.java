package com.dorvero.sexygifbouncer.base;

import java.util.ArrayList;

/**
 * Listener list: post(target) registers a target, and post(Callback) calls the callback on every
 * registered target at once, on the calling thread.
 */
class TaskQueue
{
	private final ArrayList<Object> targets = new ArrayList<Object>();
	
	void post(Object target)
	{
		targets.add(target);
	}
	
	void post(Callback callback)
	{
		for (Object target : new ArrayList<Object>(targets))
		{
			callback.call(target);
		}
	}
}
