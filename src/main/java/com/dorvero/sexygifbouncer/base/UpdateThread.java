/*
 * Re-reads the controller's settings every 800 ms on a background thread until stopped is set; it
 * does nothing unless stateLock is obtained.
 */
package com.dorvero.sexygifbouncer.base;

class UpdateThread extends Thread {
	final BounceController owner;

	UpdateThread(BounceController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (AppUtils.tryLockQuietly(owner.stateLock)) {
			try {
				while (!owner.stopped) {
					owner.refreshSettings();
					AppUtils.sleepQuietly(800);
				}
			} catch (Exception e) {
			}
			AppUtils.unlockQuietly(owner.stateLock);
		}
	}
}
