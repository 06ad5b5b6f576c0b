package com.dorvero.sexygifbouncer.base;

/**
 *	Runs the frame decoding loop of a frame cache on its own thread
 */
class DecodeThread {

	private final Runnable worker;
	final GifFrameCache cache;

	/**
	 * Volatile so the decoding thread sees stop() without taking the lock.
	 */
	volatile boolean stopped;
	
	public DecodeThread(GifFrameCache cache) {
		super();
		
		this.cache = cache;
		stopped = false;

    	worker = new DecodeLoop(this);

		// The thread starts as soon as the object is constructed.
		new Thread(worker).start();
	}
	
	public void stop() {
		// Set before taking the lock, so the loop's check under the lock stops any further decode.
		stopped = true;
		
		// Waits until a decode in progress has finished
		cache.decodeLock.lock();
		cache.decodeLock.unlock();
	}

}
