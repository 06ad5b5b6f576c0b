/*
 * Starts a new WidgetUpdateThread for each tick posted on the service handler, so frame work runs
 * off the handler's thread.
 */
package com.dorvero.sexygifbouncer;

class WidgetUpdateTask implements Runnable {
	final WidgetUpdater updater;

	WidgetUpdateTask(WidgetUpdater updater) {
		super();
		this.updater = updater;
	}
	
	@Override
	public void run() {
		new WidgetUpdateThread(this).start();
	}
}
