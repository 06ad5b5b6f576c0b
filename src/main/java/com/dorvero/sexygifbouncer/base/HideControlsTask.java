package com.dorvero.sexygifbouncer.base;

/**
 * Posted by GifViewController to hide the bars and controls through setControlsVisible(false).
 */
class HideControlsTask implements Runnable
{
	final GifViewController controller;
	
	HideControlsTask(GifViewController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void run() 
	{
		controller.setControlsVisible(false);
	}
}
