/*
 * Keeps the app's single playlist in static state shared with PlaybackWindow and
 * PlaylistRefreshTask: the items list, the current item and the navigation window. The items list
 * also serves as the monitor for nearly every operation. getInstance builds the singleton once,
 * creating the RenderScript scripts, loading the playlist from ConfigStore JSON or from bundled
 * assets, and scheduling the refresh task every 500 ms. Later getInstance calls merge the stored
 * playlist back into memory through syncItems. Edits do not write preferences directly: they stamp
 * lastTouchTime and set pauseFlag. The refresh task then saves toJson once 500 ms pass without
 * another edit. Whenever items or current change, navigator.rebuild recentres the playback window
 * on current.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v8.renderscript.RenderScript;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.script.BlurScript;
import com.dorvero.sexygifbouncer.script.BounceScript;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistManager
{
	/**
	 * Replaced only when a non-null context is passed to the constructor. It is then handed to
	 * ConfigStore, RenderScript and load.
	 */
	private static Context appContext = null;

	// Singleton
	private static volatile PlaylistManager instance = null;
	/**
	 * Serialises singleton creation and the syncItems calls made from getInstance.
	 */
	private static final ReentrantLock lock = new ReentrantLock();

	// Default play mode
	private static int defaultPlayMode = -1;

	// Flag for updating JSON playlist in prefs
	private static boolean playlistActive = false;

	// The underlying playlist
	static PlaylistItem current = null;
	/**
	 * select assigns current only when this list contains the item, and clearing paths set current
	 * to null together with clearing the list.
	 */
	static ArrayList<PlaylistItem> items = new ArrayList<PlaylistItem> ();

	// Playback navigation window
	private static PlaybackWindow navigator = new PlaybackWindow (); 

	// Delayed playlist state update sheduler
	private static ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor (1);
	/**
	 * The constructor schedules this task, which reads pauseFlag and lastTouchTime and calls
	 * updateState(true) on this instance.
	 */
	private final Runnable refreshTask = new PlaylistRefreshTask (this);

	// Pause flag of playlist state update
	static PauseFlag pauseFlag = new PauseFlag (); 
	/**
	 * Uptime in milliseconds of the latest deferred update. It is written and read under the
	 * pauseFlag lock.
	 */
	static long lastTouchTime = 0; 
	private static Object updateLock = new Object (); 

	// Renderscript
	private static RenderScript renderScript = null;
	/**
	 * These stay null if RenderScript creation failed, because the constructor swallows both
	 * Exception and Error.
	 */
	private static BlurScript blur = null;
	private static BounceScript convolve = null;

	// Accessors for renderscript
	public static RenderScript getRenderScript ()
	{
		return renderScript;
	}

	public static BlurScript getBlur ()
	{
		return blur;
	}

	public static BounceScript getConvolve ()
	{
		return convolve;
	}

	private PlaylistManager ()
	{}

	// Constructor
	private PlaylistManager (Context context)
	{
		// A null context keeps whatever appContext was already stored.
		if (context != null)
		{
			appContext = context;
		}

		ConfigStore.init (appContext);

		// Create RenderScript and special scripts
		try
		{
			// A failure here is swallowed so that config, the playlist and the scheduler are still
			// set up, which leaves the getters returning null.
			renderScript = RenderScript.create (appContext);
			blur = new BlurScript (renderScript);
			convolve = new BounceScript (renderScript);
		}
		catch (Exception ex)
		{}
		catch (Error er)
		{}

		// Default
		if (defaultPlayMode == -1)
		{
			// -1 marks the default as not yet computed, so AppUtils.getPlayMode runs only on the
			// first construction. JSON entries without a playMode and the asset samples fall back
			// to this value.
			defaultPlayMode = AppUtils.getPlayMode (appContext);
		}

		load (appContext);

		// Scheduler
		if (scheduler != null)
		{
			// The task first runs after 500 ms, then 500 ms after each run ends. A single-thread
			// executor runs the runs one after another.
			scheduler.scheduleWithFixedDelay (refreshTask, 500, 500, TimeUnit.MILLISECONDS);	
		}
	}

	// Accessors
	public static PlaylistManager getInstance (Context context)
	{
		// Lock
		AppUtils.lockQuietly (lock);

		// An exception from construction or syncing is swallowed and the lock is still released.
		// If the first construction throws, instance stays null, null is returned, and the next
		// call tries again.
		try
		{
			if (instance == null)
			{
				// First instance
				instance = new PlaylistManager (context);
			}
			else
			{
				// Every later getInstance call re-merges the stored playlist, using the given
				// context for any newly created items.
				instance.syncItems (context);
			}
		}
		catch (Exception ex)
		{}

		// Unlock
		AppUtils.unlockQuietly (lock);

		return instance;
	}

	// Public routines
	public PlaylistItem getItem (int index)
	{
		PlaylistItem result = null;

		synchronized (items)
		{
			// An index out of range returns null instead of throwing.
			if ((items != null) && (index < items.size ()) && (index >= 0))
			{
				result = items.get (index);
			}
		}

		return result;
	}

	/**
	 * This is a linear scan in list order, so with duplicate Uris the earliest item wins.
	 */
	public PlaylistItem findByUri (Uri uri)
	{
		synchronized (items)
		{
			if ((items != null) && (uri != null))
			{
				for (PlaylistItem item : items)
				{
					if ((item != null) && (item.getUri () != null) && uri.equals (item.getUri ()))
					{
						// Found
						return item;
					}
				}
			}

			// Not found
			return null;
		}
	}

	public boolean containsUri (Uri uri)
	{
		return findByUri (uri) != null;
	}

	/**
	 * This uses the same Uri match as findByUri but over a caller-supplied list and without
	 * locking. syncItems calls it while holding the items lock.
	 */
	private PlaylistItem findItem (ArrayList<PlaylistItem> currentItems, Uri uri)
	{
		if ((currentItems != null) && (uri != null))
		{
			for (PlaylistItem currentItem : currentItems)
			{
				if ((currentItem != null) && (currentItem.getUri () != null) && uri.equals (currentItem.getUri ()))
				{
					return currentItem;
				}
			}
		}

		return null;
	}

	/**
	 * Builds a detached item with these defaults: play mode defaultPlayMode, zoom 1.0 and scroll
	 * Integer.MIN_VALUE. Unlike loadFromJson, it keeps the stored play mode even when
	 * PreferenceReader.isPlaymodeSave is false.
	 */
	private PlaylistItem createItem (Context context, JSONObject jsonItem)
	{
		PlaylistItem result = null;

		if (jsonItem != null)
		{
			Uri uri = AppUtils.parseUri (AppUtils.optString (jsonItem, "uri", null));

			int playMode = (int)AppUtils.optLong (jsonItem, "playMode", defaultPlayMode);
			float fillZoomFactor = (float)AppUtils.optDouble (jsonItem, "fillZoomFactor", 1.0);
			float fillZoomScrollX = (float)AppUtils.optDouble (jsonItem, "fillZoomScrollX", Integer.MIN_VALUE);
			float fillZoomScrollY = (float)AppUtils.optDouble (jsonItem, "fillZoomScrollY", Integer.MIN_VALUE);

			result = new PlaylistItem (context, uri, null, playMode, fillZoomFactor, fillZoomScrollX, fillZoomScrollY);
		}

		return result;
	}

	/**
	 * A null uri adds nothing and returns false. Otherwise the new item is appended with no
	 * duplicate check.
	 */
	private boolean addItem (Context context, Uri uri, int playMode, float fillZoomFactor, float fillZoomScrollX, float fillZoomScrollY)
	{
		if (uri != null)
		{
			PlaylistItem item = new PlaylistItem (context, uri, null, playMode, fillZoomFactor, fillZoomScrollX, fillZoomScrollY);

			if (item != null)
			{
				synchronized (items)
				{
					if (items != null)
					{
						items.add (item);
					}

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Compares by Uri, not by reference, so two distinct objects for the same Uri count as the
	 * same item. Two nulls also match. One null item, or a null Uri on either side, gives false.
	 */
	public static boolean isSameItem (PlaylistItem item1, PlaylistItem item2) 
	{
		if ((item1 != null) && (item2 != null))
		{
			Uri uri1 = item1.getUri ();
			Uri uri2 = item2.getUri ();

			if ((uri1 != null) && (uri2 != null))
			{
				return uri1.equals (uri2);
			}
		}
		else if ((item1 == null) && (item2 == null))
		{
			return true;
		}

		return false;
	}

	/**
	 * Appends without clearing, so callers clear first. It returns true for any non-null array,
	 * even one whose entries were all skipped because they were not objects or had no uri.
	 */
	private boolean loadFromJson (Context context, JSONArray playlist)
	{
		synchronized (items)
		{
			if (playlist != null)
			{
				for (int i = 0; i < playlist.length (); ++i)
				{
					JSONObject jsonItem = AppUtils.optJsonObject (playlist, i);

					if (jsonItem != null)
					{
						Uri uri = AppUtils.parseUri (AppUtils.optString (jsonItem, "uri", null));

						int playMode = (int)AppUtils.optLong (jsonItem, "playMode", defaultPlayMode);
						float fillZoomFactor = (float)AppUtils.optDouble (jsonItem, "fillZoomFactor", 1.0);
						float fillZoomScrollX = (float)AppUtils.optDouble (jsonItem, "fillZoomScrollX", Integer.MIN_VALUE);
						float fillZoomScrollY = (float)AppUtils.optDouble (jsonItem, "fillZoomScrollY", Integer.MIN_VALUE);

						// When play modes are not to be kept, every loaded entry falls back to
						// defaultPlayMode.
						if (!PreferenceReader.isPlaymodeSave ())
						{
							// Do not save play mode
							playMode = defaultPlayMode;
						}

						addItem (context, uri, playMode, fillZoomFactor, fillZoomScrollX, fillZoomScrollY);
					}
				}

				return true;
			}
		}

		return false;
	}

	// Synchronize playlist items with the playlist stored in prefs
	private void syncItems (Context context)
	{
		// When the playlist is active this merges the stored JSON into memory. When it is inactive
		// it reloads everything through load.
		synchronized (items)
		{
			if (items != null)
			{
				if (playlistActive)
				{
					boolean isPaused = false;

					synchronized (pauseFlag)
					{
						isPaused = pauseFlag.isPaused (); 
					}

					// A set pause flag means edits are waiting to be written. Merging now would
					// replace them with the older JSON still in preferences, so the merge is
					// skipped until the refresh task saves.
					if (!isPaused)
					{
						// Preserve playmode, zoom factor and scroll position of existing items
						ArrayList<PlaylistItem> oldItems = (ArrayList<PlaylistItem>)items.clone ();
						// Two snapshots. oldItems shrinks as matches are taken, leaving only the
						// items to release. previousItems stays intact for the change check.
						ArrayList<PlaylistItem> previousItems = (ArrayList<PlaylistItem>)items.clone ();

						if (oldItems != null)
						{
							JSONArray playlist = ConfigStore.getPlaylist ();

							if (playlist != null)
							{
								// The list is rebuilt in stored order. Matched old objects are
								// reused so their opened source and thumbnail survive, and only
								// their settings are refreshed from JSON.
								items.clear ();

								for (int i = 0; i < playlist.length (); ++i)
								{
									PlaylistItem item = createItem (context, AppUtils.optJsonObject (playlist, i));

									if (item != null)
									{
										PlaylistItem oldItem = findItem (oldItems, item.getUri ());

										if (oldItem != null)
										{
											// Already exists, update it
											oldItem.setPlayMode (item.getPlayMode ());
											oldItem.setFillZoomFactor (item.getFillZoomFactor ());
											oldItem.setFillZoomScrollX (item.getFillZoomScrollX ());
											oldItem.setFillZoomScrollY (item.getFillZoomScrollY ());

											items.add (oldItem);
											// Removing the match means a Uri listed twice in JSON
											// reuses the old object only once. The second copy
											// becomes a new item.
											oldItems.remove (oldItem);
										}
										else
										{
											// Just add the item
											items.add (item);
										}
									}
								} 

								// An emptied playlist drops current and the window here. The
								// change check below still calls updateCurrent if the list was
								// non-empty before.
								if (items.size () <= 0)
								{
									navigator.clear ();
									current = null;
								}
							}
							else
							{
								// Nothing stored: the items stay listed, so none is released
								oldItems.clear ();
							}

							if (previousItems != null)
							{
								// ArrayList.equals compares element by element. The same objects
								// in the same order, for example an unchanged JSON, leave current
								// alone. Any reorder, addition or removal resets it through
								// updateCurrent.
								if (!items.equals (previousItems))
								{
									// Reset current
									updateCurrent ();
								}

								previousItems.clear ();
							}

							// Free resources not in the playlist anymore
							for (PlaylistItem oldItem : oldItems)
							{
								if (oldItem != null)
								{
									oldItem.release ();
								}
							}

							oldItems.clear ();
						}
					}
				}
				else
				{
					load (context);
				}
			}
		}
	}

	private boolean loadFromPrefs (Context context)
	{
		JSONArray playlist = ConfigStore.getPlaylist ();

		return loadFromJson (context, playlist);
	}

	/**
	 * Selects the first item, then the last saved picture if its Uri is still listed, and finally
	 * rebuilds the window. With no items, current keeps its previous value.
	 */
	private void updateCurrent ()
	{
		synchronized (items)
		{
			if (items.size () > 0)
			{
				current = items.get (0);
			}

			String lastPicUri = ConfigStore.getLastPicUri ();

			if (AppUtils.isNotEmpty (lastPicUri))
			{
				Uri uri = null;

				uri = AppUtils.parseUri (lastPicUri);

				selectByUri (uri);
			}

			navigator.rebuild ();
		}
	}

	// Commands follow
	// Move forward or backward for "skipped positions"
	public boolean selectRelative (int direction, boolean skipExisting)
	{
		// A positive direction steps forward, a negative one steps back, and zero keeps the middle
		// item. select then rebuilds the window around the chosen item, so each step recentres the
		// window.
		return select (navigator.next (direction));
	}

	public boolean importPlaylist (Context context, Uri uri)
	{
		boolean result = false;

		synchronized (items)
		{
			if ((items != null) && (uri != null))
			{
				JSONObject jsonPlaylist = null;
				ByteArrayOutputStream stream = AppUtils.readUriToStream (uri, 1000);

				if ((stream != null) && (stream.size () > 0))
				{
					jsonPlaylist = AppUtils.parseJsonObject (stream.toString ());
				}

				if (jsonPlaylist != null)
				{
					// The array is taken from the key named by the pref_playlist_key string
					// resource. If it is absent, setPlaylist's null check leaves the result false
					// and the current list untouched.
					result = setPlaylist (context, AppUtils.optJsonArray (jsonPlaylist, AppUtils.getStringRes (context, StringKeys.pref_playlist_key)));
				}
			}

			return result;
		}
	}

	/**
	 * Replaces the whole list: existing items are released first, then the array is loaded,
	 * current is reset and a deferred save is scheduled.
	 */
	public boolean setPlaylist (Context context, JSONArray playlist)
	{
		boolean result = false;

		synchronized (items)
		{
			if ((items != null) && (playlist != null))
			{
				// Reset
				clearAndRelease ();

				if (loadFromJson (context, playlist))
				{
					playlistActive = true;
					result = true;
				}

				updateCurrent ();
				markChanged ();
			}

			return result;
		}
	}

	/**
	 * The added item does not become current, because updateCurrent reselects the first item or
	 * the last saved one.
	 */
	public boolean add (PlaylistItem item)
	{
		boolean result = false;

		synchronized (items)
		{
			if ((items != null) && (item != null))
			{
				result = items.add (item);

				updateCurrent ();
				markChanged ();
			}

			return result;
		}
	}

	/**
	 * Falls back to the bundled assets only when preferences hold no playlist array. loadAssets
	 * marks a change, so the samples are saved on the next refresh.
	 */
	public void load (Context context)
	{
		synchronized (items)
		{
			if (items != null)
			{
				// Reset
				clearAndRelease ();

				// Load from prefs or assets
				if (!loadFromPrefs (context))
				{
					// No prefs :(
					// Get something from assets
					loadAssets (context);
				}

				playlistActive = true;
			}

			updateCurrent ();
		}
	}

	public void loadAssets (Context context)
	{
		synchronized (items)
		{
			if (items != null)
			{
				// Reset
				playlistActive = false;
				items.clear ();
				navigator.clear ();
				current = null;

				String[] samples = null;

				try
				{
					samples = context.getAssets ().list ("1");
				}
				catch (Exception ex) 
				{}

				if (samples != null)
				{
					for (int i = 0; i < samples.length; ++i)
					{
						Uri uri = Uri.withAppendedPath (Uri.parse ("file:///android_asset/1/"), samples [i]);

						addItem (context, uri, defaultPlayMode, 1.0F, Integer.MIN_VALUE, Integer.MIN_VALUE);
					} 				             
				}

				playlistActive = true;
				markChanged ();
			}

			updateCurrent ();
		}
	}

	public boolean remove (PlaylistItem item)
	{
		boolean result = false;

		synchronized (items)
		{
			if ((items != null) && (items.size () > 0))
			{
				// This is a reference comparison. When the removed item is current, the playlist
				// first steps back so that another item can become current before removal.
				if (getCurrent ().equals (item))
				{
					selectRelative (-1, true);
				}

				result = items.remove (item);

				if (items.size () <= 0)
				{
					current = null;
				}
			}

			if (result)
			{
				navigator.rebuild ();
				markChanged ();
				// Release comes last so the window no longer refers to the item. releaseItem skips
				// it if it shares a Uri with current.
				releaseItem (item);
			}

			return result;
		}
	}

	/**
	 * Unlike clearAndRelease, this keeps playlistActive and marks a change, so the empty list is
	 * written to preferences.
	 */
	public void clear ()
	{
		synchronized (items)
		{
			if (items != null)
			{
				for (PlaylistItem item : items)
				{
					if (item != null)
					{
						try
						{
							item.release ();
						}
						catch (Exception ex)
						{}
					}
				}

				items.clear ();
				navigator.clear ();
				current = null;

				markChanged ();
			}
		}
	}

	public void clearAndRelease ()
	{
		synchronized (items)
		{
			if (items != null)
			{
				for (PlaylistItem item : items)
				{
					if (item != null)
					{
						try
						{
							item.release ();
						}
						catch (Exception ex)
						{}
					}
				}

				// An inactive playlist is never written by updateState(true), so a reset in
				// progress cannot overwrite the stored JSON.
				playlistActive = false;
				items.clear ();
				navigator.clear ();
				current = null;
			}
		}
	}

	/**
	 * Current is reselected only when its index lies within the moved span. For example, moving 4
	 * to 1 with current at 2 passes 2 <= 4 and 2 >= 1, so it is reselected. The item object stays
	 * the same, and the reselect only rebuilds the window again.
	 */
	public boolean moveItem (int from, int to)
	{
		synchronized (items)
		{
			PlaylistItem reselectedCurrent = null;

			if (current != null)
			{
				// Position of current
				int currentPos = items.indexOf (current);

				if (from < to)
				{
					if ((currentPos >= from) && (currentPos <= to))
					{
						// Reselect current without flicker
						reselectedCurrent = getCurrent (); 
					}
				}
				else
				{
					if ((currentPos <= from) && (currentPos >= to))
					{
						// Reselect current without flicker
						reselectedCurrent = getCurrent (); 
					}
				}
			}

			AppUtils.moveItem (items, from, to);

			navigator.rebuild ();

			if (reselectedCurrent != null)
			{
				select (reselectedCurrent);
			}

			markChanged ();

			return true;
		}
	}

	public boolean selectByUri (Uri uri)
	{
		synchronized (items)
		{
			if ((items != null) && (uri != null))
			{
				PlaylistItem existingItem = null;

				for (PlaylistItem item : items)
				{
					if ((item != null) && (item.getUri () != null) && uri.equals (item.getUri ()))
					{
						// Found
						existingItem = item;
						break;
					}
				}

				// With no match this passes null, so select returns false without rebuilding the
				// window.
				return select (existingItem);
			}

			return false;
		}
	}

	public boolean selectLast ()
	{
		boolean result = false;

		synchronized (items)
		{
			if (items.size () > 0)
			{
				result = select (items.get (items.size () - 1));
			}
		}

		return result;
	}

	public boolean isEmpty ()
	{
		synchronized (items)
		{
			if (items != null)
			{
				return items.isEmpty ();
			}
		}

		return true;
	}

	public int size ()
	{
		synchronized (items)
		{
			if (items != null)
			{
				return items.size ();
			}
		}

		return 0;
	}

	public boolean removeAt (int index)
	{
		boolean result = false;

		synchronized (items)
		{
			if ((items != null) && (items.size () > index) && (index >= 0))
			{
				PlaylistItem item = items.get (index);
				result = remove (item);
			}

			return result;
		}
	}

	public boolean select (PlaylistItem item)
	{
		boolean result = false;

		synchronized (items)
		{
			if ((items != null) && (item != null))
			{
				if (items.contains (item))
				{
					current = item;
					result = true;
				}

				// The rebuild runs even when the item is not listed, recentring the window on the
				// unchanged current.
				navigator.rebuild ();
			}
		}

		return result;
	}

	public PlaylistItem getCurrent ()
	{
		synchronized (items)
		{
			return current;
		} 
	}

	/**
	 * saveNow writes the JSON immediately under updateLock. Otherwise it only stamps the time and
	 * sets the pause flag, leaving the write to the refresh task once 500 ms pass with no further
	 * call.
	 */
	public void updateState (boolean saveNow)
	{
		if (saveNow)
		{
			// This method will not change pause state to true
			synchronized (updateLock)
			{
				if (isPlaylistActive ())
				{
					ConfigStore.setPlaylist (toJson ()); 
				} 
			}
		}
		else
		{
			// Pause, make delayed (in half a second) update to playlist state in prefs
			synchronized (pauseFlag)
			{
				lastTouchTime = SystemClock.uptimeMillis ();
				pauseFlag.setPaused (true);
			}
		}
	}

	public boolean isPlaylistActive ()
	{
		return playlistActive;
	}

	public void markChanged ()
	{
		updateState (false);
	}

	public void setPlayMode (int playMode) 
	{
		synchronized (items)
		{
			if (items != null)
			{
				PlaylistItem item = getCurrent ();

				if (item != null)
				{
					item.setPlayMode (playMode);
					markChanged ();
				}
			}
		} 
	}

	public void setZoomFactor (float zoomFactor)
	{
		synchronized (items)
		{
			if (items != null)
			{
				PlaylistItem item = getCurrent ();

				if (item != null)
				{
					item.setFillZoomFactor (zoomFactor);
					// These zoom setters call updateState(false) directly, which has the same
					// effect as markChanged.
					updateState (false);
				}
			}
		} 
	}

	public void setZoomScrollX (float zoomScrollX)
	{
		synchronized (items)
		{
			if (items != null)
			{
				PlaylistItem item = getCurrent ();

				if (item != null)
				{
					item.setFillZoomScrollX (zoomScrollX);
					updateState (false);
				}
			}
		} 	   
	}

	public void setZoomScrollY (float zoomScrollY)
	{
		synchronized (items)
		{
			if (items != null)
			{
				PlaylistItem item = getCurrent ();

				if (item != null)
				{
					item.setFillZoomScrollY (zoomScrollY);
					updateState (false);
				}
			}
		} 
	}

	public int getCurrentPlayMode ()
	{
		synchronized (items)
		{
			if (items != null)
			{
				PlaylistItem item = getCurrent ();

				if (item != null)
				{
					return item.getPlayMode ();
				}
			}
		}

		// 0 is returned when there is no current item.
		return 0;
	}

	public GifFrameCache getCurrentSource ()
	{
		synchronized (items)
		{
			PlaylistItem item = getCurrent ();

			if (item != null)
			{
				// This may open the decoder while the items lock is held, so other playlist calls
				// wait for the open to finish.
				return item.getSource (true);
			}
		}

		return null;
	}

	public void releaseItem (PlaylistItem item)
	{
		synchronized (items)
		{
			if ((items != null) && (item != null))
			{
				try
				{
					// The item is kept when its Uri matches current's, so the displayed image
					// keeps its decoder.
					if (!isSameItem (item, getCurrent ()))
					{
						item.release ();
					}
				}
				catch (Exception ex)
				{}
			}
		}
	}

	/**
	 * Items with no Uri are left out. The keys match those read back by createItem and
	 * loadFromJson.
	 */
	public JSONArray toJson ()
	{
		JSONArray result = new JSONArray ();

		synchronized (items)
		{
			if (items != null)
			{
				for (PlaylistItem item : items)
				{
					if ((item != null) && (item.getUri () != null))
					{
						JSONObject jsonItem = new JSONObject ();

						AppUtils.putString (jsonItem, "uri", item.getUri ().toString ());
						AppUtils.putLong (jsonItem, "playMode", item.getPlayMode ());
						AppUtils.putDouble (jsonItem, "fillZoomFactor", item.getFillZoomFactor ());
						AppUtils.putDouble (jsonItem, "fillZoomScrollX", item.getFillZoomScrollX ());
						AppUtils.putDouble (jsonItem, "fillZoomScrollY", item.getFillZoomScrollY ());

						result.put (jsonItem);
					}
				} 
			}
		}

		return result;
	}

	/**
	 * Looks up the last saved picture without selecting it. A parse failure leaves uri null, and
	 * findByUri then returns null.
	 */
	public PlaylistItem getSavedCurrent ()
	{
		PlaylistItem result = null;

		String lastPicUri = ConfigStore.getLastPicUri ();

		if (AppUtils.isNotEmpty (lastPicUri))
		{
			Uri uri = null;

			try
			{
				uri = Uri.parse (lastPicUri);
			}
			catch (Exception ex)
			{}

			result = findByUri (uri); 
		}

		return result;
	}
}
