package com.dorvero.sexygifbouncer.base;

class DecodeLoop implements Runnable {
	final DecodeThread owner;
	
	DecodeLoop(DecodeThread owner) {
    	this.owner = owner;
	}

    /**
	 * Decodes frames until stopped or the decoder is gone
	 */
    @Override
	public void run() {
    	for (;;) {
			// A null decoder also ends the thread.
			if (null == owner.cache.decoder || owner.stopped) {
				break;
			}
			// tryLock never blocks. If the lock is busy, the loop simply tries again.
			if (owner.cache.decodeLock.tryLock()) {
        		try {
	    			// Checked again because stop() may have run while the lock was being acquired.
	    			if (owner.stopped) {
	    				break;
	    			}
	    			owner.cache.decodeNextFrame();
				} catch (Exception e) {
		    		// Decoding errors are ignored and the loop goes on
	        	} finally {
	        	    // Always released, even on a break or an exception.
	        	    owner.cache.decodeLock.unlock();
	    		}
			}
    	}
	}
}
