/*
 * Shows the shared playlist as a grid of thumbnails, lets grid callbacks move, remove or select
 * items, and saves and loads the playlist as JSON files in the app's external files folder.
 * onCreate sets up config, orientation and cell size, then shows a progress bar and starts
 * GridLoaderThread. refreshGrid later rebuilds the grid items from the playlist and installs a new
 * adapter. Options menu item ids double as dialog ids, so most menu choices just call showDialog,
 * and each dialog's buttons get listener objects built with this activity. Messages are posted
 * through runOnUiThread.
 */
package com.dorvero.sexygifbouncer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dorvero.app.res.DrawableRes;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.LayoutRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.FileBrowser;
import com.dorvero.sexygifbouncer.base.PlaylistItem;
import com.dorvero.sexygifbouncer.base.PlaylistManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.pocketmagic.android.ccdyngridview.DynGridView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityGrid extends Activity implements View.OnClickListener, net.pocketmagic.android.ccdyngridview.f {
	/**
	 * Static so dialog listeners can reach the save dialog created in onCreateDialog(3); cleared in
	 * onDestroy so it does not keep a destroyed activity.
	 */
	static AlertDialog saveDialog = null;	

	/**
	 * Static, so every instance shares it. It is the base name used by savePlaylist and prefilled
	 * in the save dialog, and onResume sets it to the default string resource when it is empty.
	 */
	static String playlistFilename = null;
	
	ActivityGrid activity = this;
	
	private FileBrowser playlistBrowser = null;
	File chosenPlaylistFile = null;

	/**
	 * These are defaults only: onCreate replaces both with 90 dp converted to pixels, so the
	 * thumbnails stay square.
	 */
	private int thumbSize = 90;
	private int thumbHeight = 90;
	/**
	 * Set in onCreate from the screen width divided by the thumbnail width plus 16 px; it stays 1
	 * if that calculation throws.
	 */
	int columnCount = 1;
		
	private PlaylistManager playlist = null;

	/**
	 * Grid item objects built by rebuildGridItems, one for each playlist item that was built
	 * without error; each new adapter receives this list.
	 */
	ArrayList gridItems = new ArrayList();

	DynGridView gridView = null;
	ProgressBar progressBar = null;
	
	TextWatcher filenameWatcher = new DialogTextWatcher(this);
	
	/**
	 * Posts to the UI thread, so any thread may call it; isInfo tells ToastRunnable whether this
	 * is an info message or an error.
	 */
	private void showMessage(final int resId, final boolean isInfo)
	{
		runOnUiThread(new ToastRunnable(this, resId, isInfo));
	}	
	
	/**
	 * Appends the playlist extension to the path (/x/foo becomes /x/foo.gifbouncer-pl), reads the
	 * file and parses it as a JSON object. It then replaces the playlist with the array stored
	 * under the playlist preference key and refreshes the grid. Returns false when the file is
	 * empty or unreadable, the JSON does not parse, or there is no playlist.
	 */
	boolean loadPlaylistFile(File playlistFile)
	{
		boolean isOk = false;
		
		String filePath = playlistFile + ".gifbouncer-pl";
		
		if (filePath != null) {
			// Passed to readUriToStream as the read buffer size; the whole file is read.
			final int bufferSize = 1000;
			JSONObject jsonObject = null;
			
			Uri uri = AppUtils.parseUri(filePath);
			
			ByteArrayOutputStream baos = AppUtils.readUriToStream(uri, bufferSize);
			
			if (baos != null && baos.size() > 0) {			
				jsonObject = AppUtils.parseJsonObject(baos.toString());		
			}
			
			// Both a parsed object and a playlist are needed; otherwise the current playlist and
			// grid stay as they are.
			if (jsonObject != null && playlist != null) {
				playlist.setPlaylist(this, AppUtils.optJsonArray(jsonObject, AppUtils.getStringRes(this, StringKeys.pref_playlist_key)));
				isOk = true;
				
				refreshGrid();
			}			
		}

		return isOk;
	}
	
	/**
	 * Writes {playlist key: playlist JSON array} to plname plus the extension in the app's
	 * external files folder, replacing any file of that name. Returns true only after the bytes
	 * are written; a missing folder or array, or any stream error, gives false.
	 */
	private boolean savePlaylistFile(String plname)
	{
		boolean isOk = false;
		
		if (playlist != null) {
			File plFolder = null;
			
			try {
				plFolder = getExternalFilesDir(null);
			}
			catch (Exception e) {
				// No external storage
			}
			
			// Item + Extension
			String plFilename = plname + ".gifbouncer-pl";
			
			// JSON object to write to disk
			JSONObject object = new JSONObject();
			
			// Collect playlist into JSON
			JSONArray array = playlist.toJson();
			
			if (object != null && plFolder != null && plFilename != null && array != null) {
				FileOutputStream fileStream = null;
				
				// Store sequence into JSON
				AppUtils.putJsonArray(object, AppUtils.getStringRes(this, StringKeys.pref_playlist_key), array);
				
				// Save file
				File plFile = new File(plFolder, plFilename);
					
				// Get stream
				try {
					// A FileOutputStream opened this way truncates an existing file before
					// anything is written.
					fileStream = new FileOutputStream(plFile);
				}
				catch (Exception e) {
					// File error
				}
			
				if (fileStream != null) {
					try {
						// To bytes
						byte [] bytes = object.toString().getBytes();					
						fileStream.write(bytes);
						
						isOk = true;
					}
					catch (Exception e) {
						// Failed to write file
					}
					
					// Close always
					try {
						// Runs whether or not the write succeeded, and a close failure does not
						// change the result.
						fileStream.close();
					}
					catch (Exception e) {
						// Can't close
					}
				}
			}			
		}
		
		return isOk;
	}	
	
	/**
	 * Uses the same folder and extension as savePlaylistFile; any exception, such as a failure
	 * reaching external storage, gives false.
	 */
	boolean playlistFileExists(final String plname)
	{
		boolean isOk = false;
		
		try {
			File plFolder = getExternalFilesDir(null);
				
			// Item + Extension
			String plFilename = plname + ".gifbouncer-pl";

			// File
			File plFile = new File(plFolder, plFilename);

			isOk = AppUtils.fileExists(plFile.getPath());
		}
		catch (Exception e) {
		}		
		
		return isOk;
	}	
	
	/**
	 * Fixes the orientation only when system auto-rotate is off: sensor landscape if ConfigStore
	 * enables orientation, sensor portrait otherwise. With auto-rotate on, the requested
	 * orientation is left untouched.
	 */
	private void updateOrientation()
	{
		// Change orientation
		if (!isAutoRotateEnabled())
		{
			if (ConfigStore.isOrientationEnabled())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}
	
	private boolean isAutoRotateEnabled()
	{
		boolean ret = false;
		
		// Reads the system accelerometer rotation setting, defaulting to 0 when it is missing;
		// only the value 1 counts as enabled.
		switch (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0)) {
			case 1: {
				ret = true;		
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Clears gridItems and refills it from the playlist in order, passing each playlist index i
	 * along with the item's thumbnail and URI. An item that is null, or whose construction throws
	 * or runs out of memory, is skipped. Later entries then sit at a lower list position, but the
	 * index passed in still matches the playlist.
	 */
	final void rebuildGridItems()
	{
		gridItems.clear();
		
		if (playlist != null) {
			for (int i = 0; i < playlist.size(); i++) {
				final PlaylistItem item = playlist.getItem(i);
				
				if (item != null) {
					try {
						
						Bitmap thumb = item.getThumbnail();
						Uri uri = item.getUri();
						
			    	    net.pocketmagic.android.ccdyngridview.i itemObj = new net.pocketmagic.android.ccdyngridview.i("", 
			    	            thumbSize, thumbHeight, AppUtils.dpToPx(this, 8), 
			    	            DrawableRes.thumb_frame, DrawableRes.favon, DrawableRes.favoff,
			    	            false, false, thumb, uri, i);
			    	    
			    	    gridItems.add(itemObj);
			    	}
		        	catch (Exception e) {
		        		// Don't worry about exceptions here
		        	}
	        		catch (OutOfMemoryError e) {
	        			// Don't worry about oom here
	        		}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the items, then gives the grid a new adapter over gridItems instead of reusing the
	 * old one, and finally updates the empty-playlist text. The grid step is skipped when onCreate
	 * found no grid view.
	 */
	void refreshGrid()
	{
		rebuildGridItems();
		
		if (gridView != null) {
			// Set the adapter for the grid
			gridView.setAdapter(new net.pocketmagic.android.ccdyngridview.h(this, gridItems));
			gridView.invalidate();
		}
		updateEmptyText();
	}
	
    /**
     * Changes the shared playlist before refreshGrid runs, so the rebuilt grid shows the reloaded
     * contents; clearPlaylist below keeps the same order.
     */
    final void reloadPlaylist()
    {
    	if (playlist != null)
    		playlist.loadAssets(this);
    	
    	refreshGrid();
    }
    
    final void clearPlaylist()
    {
    	if (playlist != null)
    		playlist.clear();
    	
    	refreshGrid();
    }
	
	final void savePlaylist()
	{
		// Saves under the static playlistFilename and shows a toast for success or failure.
		if (savePlaylistFile(playlistFilename))
			showInfo(StringKeys.toast_playlist_save_ok);
		else
			showError(StringKeys.error_playlist_save);
	}
	
    /**
     * Joins the non-null asset GIF names, hashes the result and compares it with the stored hash,
     * saving the new hash whenever the two differ. A change is reported only if a hash was stored
     * before. On a first run savedHash is 0, so the hash is stored and false is returned. If the
     * names later hash to a different value, true is returned once and the new hash replaces the
     * old one. With no asset list there is no check and the result is false.
     */
    final boolean checkBuiltInGifsChanged()
    {
    	boolean isChanged = false;
    	
    	String [] gifs = AppUtils.getAssetGifNames(this);
    	
    	if (gifs != null) {
    		String gifNames = "";
    		
    		for (String g : gifs) {
    			if (g != null) {
    				gifNames += g;
    			}
    		}
    		
    		int gifHash = gifNames.hashCode();
    		int savedHash = ConfigStore.getInbuiltMoviesHash();
    		
    		if (gifHash != savedHash) {
    			// A saved hash of 0 counts as nothing stored yet.
    			isChanged = (savedHash != 0);
    			
    			ConfigStore.setInbuiltMoviesHash(gifHash);
    		}
    	}
    	
    	return isChanged;
    }
	
	/**
	 * Builds a new browser over the external files folder, filtered to the playlist extension, on
	 * every call. If getExternalFilesDir returns null, the toString call throws, plFolder stays
	 * null and an error toast is shown.
	 */
	private void initPlaylistBrowser()
	{
		File plFolder = null;
		
		try {
			plFolder = new File(getExternalFilesDir(null).toString());
		}
		catch (Exception e) {
			// No external storage
		}

		try {
			if (plFolder != null) {
				playlistBrowser = new FileBrowser(this, plFolder, ".gifbouncer-pl");
				playlistBrowser.addFileHandler(new FileSelectCallback(this));
			}
			else {
				showError(StringKeys.error_accessing_external_storage);
			}
		} catch (Exception e) {
			// No external file system
		}
	}
	
	private void showPlaylistBrowser()
	{
		initPlaylistBrowser();
		
		if (playlistBrowser != null) {
			// An empty folder gives an error toast instead of an empty browser.
			if (playlistBrowser.getItemCount() > 0) {
				playlistBrowser.show();				
			}
			else {
				showError(StringKeys.error_playlist_folder_empty);
			}
		}
	}
	
	/**
	 * Shows the empty-playlist text only while the playlist has no items and raises it above the
	 * grid. Does nothing if the view or the playlist is missing.
	 */
	final void updateEmptyText()
	{
		View txtEmptyPlaylistWarning = findViewById(IdRes.playlistEmptyText);
		
		if (txtEmptyPlaylistWarning != null && playlist != null) {
			// Show or hide warning depending on whether the playlist contains anything or not
			int vis = playlist.isEmpty() ? View.VISIBLE : View.GONE;
	        txtEmptyPlaylistWarning.setVisibility(vis);
	        txtEmptyPlaylistWarning.bringToFront();
		}
	}
	
	@Override
	public void f() {}	
	
	public void showInfo(final int resId)
	{
		showMessage(resId, true);
	}
	
	public void reportError(final int resId)
	{
		showMessage(resId, false);
	}
	
	/**
	 * Both showError and reportError end in an error toast, while showInfo gives an info toast.
	 */
	public void showError(final int resId)
	{
		reportError(resId);
	}
	
	@Override
	public void onClick(View v) {}

	@Override
	public void a() {}

	/**
	 * Moves the playlist entry at index from to index to. The grid is not rebuilt here, and any
	 * exception from the move is ignored.
	 */
	@Override
	public void a(int from, int to) 
	{
		// Rearrange
		try {
			if (playlist != null)
				playlist.moveItem(from, to);
		}
		catch (Exception e) {
			// Do nothing
		}
	}

	@Override
	public void b() {}

	/**
	 * Removes the playlist item at position, ignoring exceptions, then updates the empty-playlist
	 * text because this may have removed the last item.
	 */
	@Override
	public void b(int position, int itemIndex) 
	{
		// Delete
		try {
			if (playlist != null)
				playlist.removeAt(position);
		}
		catch (Exception e) {
			// Do nothing
		}

    	updateEmptyText();
	}

	@Override
	public void c() {}

	@Override
	public void d() {}

	@Override
	public void e() {}

	/**
	 * Reads the Uri stored as the view's tag, selects the playlist entry with that URI and closes
	 * the screen. finish runs even when v is null or the selection throws.
	 */
	@Override
	public void a(View v, int position, int itemIndex) 
	{
		if (v != null) {
			// Get the URI of the view
			Uri movieUri = (Uri) v.getTag();

			try {
				if (playlist != null)
					playlist.selectByUri(movieUri);				
			}
			catch (Exception e) {
				// Do nothing
			}
		}
		
		finish();		
	}

	@Override
	public void b(View v, int position, int itemIndex) 
	{
	}	
	
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

		// ConfigStore.init must run before updateOrientation, which reads ConfigStore.
		ConfigStore.init(this);
		playlist = PlaylistManager.getInstance(this);
		
		updateOrientation();
		
        try {
        	setContentView(LayoutRes.activity_grid);
        }
        catch (Exception e) {
        	// Failed to set content view
        }
		
		thumbSize = AppUtils.dpToPx(this, 90);
		thumbHeight = thumbSize;
		
		// Create grid
		gridView = (DynGridView) findViewById(IdRes.gridView);
		
		if (gridView != null) {
			// Calculate column count
			try {
				Point size = new Point();
				int width = 0;
				
				// Display.getSize exists from API 13; older versions fall back to the deprecated
				// getWidth and getHeight.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					getWindowManager().getDefaultDisplay().getSize(size);
				}
				else
				{
					size.x = getWindowManager().getDefaultDisplay().getWidth();
					size.y = getWindowManager().getDefaultDisplay().getHeight();
				}
				
				width = size.x;
				
				// Each cell takes the thumbnail width plus 16 px. For example, if 90 dp converts
				// to 270 px on a 1080 px wide screen, 1080 / 286 gives 3 columns, and integer
				// division drops the remainder.
				columnCount = width / (thumbSize + 16);
			}
			catch (Exception e) {}
			
			progressBar = (ProgressBar) findViewById(IdRes.progressBar);
								
			// The bar is shown and raised before GridLoaderThread starts, so it is already visible
			// while the thread runs.
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.bringToFront();
			}
				
			new GridLoaderThread(this).start();
		}
		else {
			// Strange, we can't create grid
			finish();
			return;
		}
    }
	
    @SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids are 1 reset, 2 clear, 3 save with a filename field, 4 overwrite confirmation,
        // 5 load confirmation, 8 assets-changed notice and 9 playlist info. Any other id returns
        // null.
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        
        switch (id) {
        	case 1: {
        		builder = new AlertDialog.Builder(this);
        		
        		builder.setMessage(StringKeys.dialog_reset_playlist_text)
        		.setTitle(StringKeys.dialog_reset_playlist_title)
        		.setPositiveButton(android.R.string.ok, new GridResetClickListener(this))
        		.setNegativeButton(android.R.string.cancel, new GridResetCancelListener(this));
        		
        		dialog = builder.create();        		
	        	break;	        	
        	}

        	case 2: {
        		builder = new AlertDialog.Builder(this);
        		
        		builder.setMessage(StringKeys.dialog_clear_playlist_text)
        		.setTitle(StringKeys.dialog_clear_playlist_title)
        		.setPositiveButton(android.R.string.ok, new GridClearClickListener(this))
        		.setNegativeButton(android.R.string.cancel, new GridClearCancelListener(this));
        		
        		dialog = builder.create();        		
	        	break;
        	}	        
        	
        	case 3: {
        		builder = new AlertDialog.Builder(this);
        		
        		builder.setTitle(StringKeys.dialog_save_playlist_title)
        		.setPositiveButton(android.R.string.ok, new GridFilenameClickListener(this))
        		.setNegativeButton(android.R.string.cancel, new GridCancelClickListener(this));
        				
        		LayoutInflater inflater = getLayoutInflater();
        		
        		// Inflated with a null parent because the AlertDialog supplies its own container;
        		// onPrepareDialog later finds the filename field inside this view.
        		builder.setView(inflater.inflate(LayoutRes.dialog_playlist_save, null));
        		
        		dialog = builder.create();
        		        		
        		saveDialog = (AlertDialog) dialog;
        		
	        	break;	        	
        	}
        	
        	case 4: {
        		builder = new AlertDialog.Builder(this);
        		
        		builder.setMessage(StringKeys.dialog_save_playlist_overwrite_text)
        		.setTitle(StringKeys.dialog_save_playlist_overwrite_title)
        		.setPositiveButton(android.R.string.ok, new GridOverwriteClickListener(this))
        		.setNegativeButton(android.R.string.cancel, new GridPromptCancelListener(this));
        		
        		dialog = builder.create();
	        	
	        	break;
        	}
        	
        	case 5: {
        		
    			builder = new AlertDialog.Builder(this);
        		
    			builder.setMessage(StringKeys.dialog_load_playlist_text)
        		.setTitle(StringKeys.dialog_load_playlist_title)
        		.setPositiveButton(android.R.string.ok, new GridLoadClickListener(this))
        		.setNegativeButton(android.R.string.cancel, new GridAlertCancelListener(this));
        		
        		dialog = builder.create();        		
	        	break;
	        	        		        	
        	}

    		case 8: {
        		
    			builder = new AlertDialog.Builder(this);
        		
    			builder.setMessage(StringKeys.dialog_assets_changed_text)
        		.setTitle(StringKeys.dialog_assets_changed_title)
        		.setPositiveButton(android.R.string.ok, null);
        		
        		dialog = builder.create();        		
	        	break;
	        	        		        	
        	}        	   			

    		case 9: {        		
    			builder = new AlertDialog.Builder(this);

				builder.setMessage(StringKeys.dialog_playlist_view_info)
				       .setTitle(StringKeys.dialog_playlist_view_info_title).setPositiveButton(
						android.R.string.ok, new NoopClickListener(this));

				dialog = builder.create();
				break;
			}
        }
        
        return dialog;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	// Item ids 3, 5, 2, 1 and 9 match the dialog ids handled in onCreateDialog.
    	menu.add(Menu.NONE, 3, Menu.NONE, StringKeys.optmenu_save_list_text).setIcon(android.R.drawable.ic_menu_save);
    	menu.add(Menu.NONE, 5, Menu.NONE, StringKeys.optmenu_load_list_text).setIcon(android.R.drawable.ic_menu_set_as);
       	menu.add(Menu.NONE, 2, Menu.NONE, StringKeys.optmenu_clear_list_text).setIcon(android.R.drawable.ic_menu_delete);
       	menu.add(Menu.NONE, 1, Menu.NONE, StringKeys.optmenu_reset_list_text).setIcon(android.R.drawable.ic_menu_revert);
       	menu.add(Menu.NONE, 9, Menu.NONE, StringKeys.optmenu_playlist_info).setIcon(android.R.drawable.ic_menu_info_details);
       	
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean ret = true;
    	
    	switch (item.getItemId()) {
    		case 3: {
    			showDialog(3);
    			
    			break;
    		}
    		
    		// Load is the one menu item that does not open its own dialog id; it goes to the
    		// playlist file browser instead.
    		case 5: {
    			showPlaylistBrowser();
    			
    			break;
    		}    		    		
    		
    		case 2: {
    			showDialog(2);
    			
    			break;
    		}
    		
    		case 1: {
    			showDialog(1);
    			
    			break;
    		}

    		case 9: {
    			showDialog(9);

    			break;
    		}
    		
    		default: {
    			// Unhandled items return false, which leaves them to the system's default
    			// handling.
    			ret = false;
    			
    			break;
    		}
    	}
    	
    	return ret;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
    {
        switch(id) {
            case 3: {
            	if (dialog != null) {
            		EditText filenameInput = (EditText) dialog.findViewById(IdRes.filename);
            		
            		if (filenameInput != null) {
            			// Prefills the field with the last used name when one is set; otherwise
            			// the field keeps whatever text it had.
            			if (AppUtils.isNotEmpty(playlistFilename)) {
            				filenameInput.setText(playlistFilename);
            			}
            			
            			// Need to listen for events, once however often the dialog is shown
            			filenameInput.removeTextChangedListener(filenameWatcher);
            			filenameInput.addTextChangedListener(filenameWatcher);
            		}
            	}
            	
            	break;
            }

            default: {
            	break;
            }
        }
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// On each resume, falls back to the default playlist name string whenever
    	// AppUtils.isNotEmpty reports the shared name as empty.
    	if (!AppUtils.isNotEmpty(playlistFilename)) {
			playlistFilename = AppUtils.getStringRes(this, StringKeys.filename_playlist_default);
    	}
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	// Only the dialog reference is cleared; playlistFilename stays set for the next instance.
    	saveDialog = null;
    }
}
