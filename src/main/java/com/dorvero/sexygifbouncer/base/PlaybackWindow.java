package com.dorvero.sexygifbouncer.base;

import java.util.ArrayList;

/**
 * Navigation history around PlaylistManager.current. next(1) appends to window's end from upcoming
 * and moves its front into earlier. next(-1) does the reverse. The result is always window's
 * middle.
 */
class PlaybackWindow
{
	private ArrayList <PlaylistItem> window = new ArrayList <PlaylistItem> ();
	private ArrayList <PlaylistItem> earlier = new ArrayList <PlaylistItem> ();
	private ArrayList <PlaylistItem> upcoming = new ArrayList <PlaylistItem> ();
	/**
	 * Set on rebuild to max(3, 1.5 × item count). For example, 10 items add 15 on each side of
	 * current, giving a window of 31 with current at index 31 / 2 = 15.
	 */
	private int windowSize = 20;
	private boolean shuffle = false;
	private boolean lastShuffle = false;

	// Constructor
	public PlaybackWindow ()
	{
		super ();  

		try
		{
			rebuild (); 
		}
		catch (Exception ex) 
		{}
	}

	/**
	 * Queue of all items except center, starting after it and wrapping. For example, [A,B,C,D,E]
	 * with center C gives [D,E,A,B]. A center not in the list gives all items in order. A single
	 * item is always added.
	 */
	private void fillQueue (ArrayList <PlaylistItem> queue, PlaylistItem center)
	{
		queue.clear ();

		synchronized (PlaylistManager.items)
		{
			if (PlaylistManager.items.size () == 1)
			{
				// Single image
				queue.add (PlaylistManager.items.get (0));
			}
			else if (PlaylistManager.items.size () > 1)
			{
				// Multiple images
				int i = 0; 

				for (i = 0; i < PlaylistManager.items.size (); ++ i)
				{
					PlaylistItem item = PlaylistManager.items.get (i);

					if (item == center)
					{
						break;
					}

					queue.add (item);
				} 

				for (int j = PlaylistManager.items.size () - 1; j > i; -- j)
				{
					PlaylistItem item = PlaylistManager.items.get (j);

					if (shuffle && (item == center))
					{
						// Skip center when shuffling
						continue;
					}

					AppUtils.addFirst (queue, item);
				}
			}
		}
	}

	private void updateShuffle (boolean checkForChange)
	{
		// Shuffle needs at least 3 items. A change seen during next rebuilds the window.
		if (ConfigStore.isPlaylistShuffle () && (PlaylistManager.items.size () >= 3))
		{
			shuffle = true;
		}
		else
		{
			shuffle = false;
		}

		if (checkForChange && (shuffle != lastShuffle))
		{
			rebuild ();
		}

		lastShuffle = shuffle;
	}

	private int computeWindowSize ()
	{
		final double multiplier = 1.5d; 

		return  Math.max (3, (int)(multiplier * PlaylistManager.items.size ()));
	}

	private void trimEarlier ()
	{
		// Keeps the pool smaller than the playlist. With one item, this empties it every time.
		while ((earlier != null) && (earlier.size () >= PlaylistManager.items.size ()))
		{
			AppUtils.removeFirst (earlier);
		}
	}

	private void advanceEarlier ()
	{
		PlaylistItem extra = null;

		if (earlier.size () <= 0)
		{
			// Regenerate
			// Check most earlier item
			fillQueue (earlier, AppUtils.getFirst (window));  
		}

		if (shuffle)
		{
			// Pickup random item 
			int pos = (int) (Math.random () * earlier.size ());
			extra = earlier.remove (pos); 
		}
		else
		{
			// Pickup last item
			extra = AppUtils.removeLast (earlier); 
		}

		// Put first item in the window
		AppUtils.addFirst (window, extra);
	}

	private void moveToPrevious ()
	{
		// Move extra item to earlier
		AppUtils.add (earlier, AppUtils.removeFirst (window));
		trimEarlier ();
	}   

	private void trimUpcoming ()
	{
		while ((upcoming != null) && (upcoming.size () >= PlaylistManager.items.size ()))
		{
			AppUtils.removeLast (upcoming);
		}
	}

	private void advanceUpcoming ()
	{
		PlaylistItem extra = null;

		if (upcoming.size () <= 0)
		{
			// Regenerate
			// Check most upcoming item
			fillQueue (upcoming, AppUtils.getLast (window)); 
		}

		if (shuffle)
		{
			// Pickup random item 
			int pos = (int) (Math.random () * upcoming.size ());
			extra = upcoming.remove (pos);
		}
		else
		{
			// Pickup first item
			extra = AppUtils.removeFirst (upcoming);
		}

		// Put last item in the window
		AppUtils.add (window, extra);
	} 

	private void moveToUpcoming ()
	{
		// Move extra item to upcoming
		AppUtils.addFirst (upcoming, AppUtils.removeLast (window));
		trimUpcoming ();
	}

	public PlaylistItem next (int direction)
	{
		updateShuffle (true);

		synchronized (PlaylistManager.items)
		{
			synchronized (this)
			{
				PlaylistItem result = PlaylistManager.current;

				// Move the window
				if ((PlaylistManager.items != null) && (PlaylistManager.items.size () > 0))
				{
					if (direction > 0) 
					{
						// Moving to next
						advanceUpcoming ();
						moveToPrevious ();
					}
					else if (direction < 0)
					{
						// Moving to previous
						advanceEarlier ();
						moveToUpcoming ();
					}
					// else, nothing else

					// Get new current
					result = window.get (window.size () / 2);
				}

				return result;
			}
		}
	} 

	public void clear ()
	{
		synchronized (this)
		{
			window.clear ();
			earlier.clear ();
			upcoming.clear ();
		}
	}

	public void rebuild ()
	{
		clear ();
		updateShuffle (false);

		synchronized (PlaylistManager.items)
		{
			synchronized (this)
			{
				if ((PlaylistManager.items != null) && (PlaylistManager.items.size () > 0) && (PlaylistManager.current != null))
				{
					// Empty previously
					windowSize = computeWindowSize ();

					window.add (PlaylistManager.current);

					int i = 0;

					for (i = 0; i < windowSize; ++ i)
					{
						advanceEarlier ();
					}

					for (i = 0; i < windowSize; ++ i)
					{
						advanceUpcoming ();
					}
				}
			}
		}
	}

	public void ensureCurrentCentered ()
	{
		if (window.size () > 0)
		{
			// Check current item is in center
			synchronized (PlaylistManager.items)
			{
				synchronized (this)
				{
					if (window.get (window.size () / 2) != PlaylistManager.current)
					{
						// Does not match

						// Check if PlaylistManager.current item in upcoming
						int i = windowSize / 2;

						// Steps forward up to windowSize / 2 - 1 times, then back up to windowSize
						// - 1 times, then rebuilds. For example, windowSize 15 allows 6 forward
						// and 14 backward tries.
						while (-- i > 0)
						{
							// Try to find in upcoming
							if (next (1) == PlaylistManager.current)
							{
								break;
							}
						}

						if (i <= 0)
						{
							// Try to find in earlier
							i = windowSize;

							while (-- i > 0)
							{
								if (next (-1) == PlaylistManager.current)
								{
									break;
								}
							}

							if (i <= 0)
							{
								// Start over
								rebuild ();
							}
						}
					}
				}
			}
		} 
	}
}
