/*
 * When the dialog button is clicked, imports the playlist at owner.pendingUri into owner.playlist.
 * It refreshes the playlist on success and shows the playlist-load error on failure, and does
 * nothing if owner.playlist is null.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

import com.dorvero.app.res.StringKeys;

class PlaylistLoadClickListener implements DialogInterface.OnClickListener {
	final GifBouncerActivity	owner;
	
    PlaylistLoadClickListener(GifBouncerActivity owner) {
        this.owner   = owner;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.playlist != null) {
        	if (owner.playlist.importPlaylist(owner.activity, owner.pendingUri)) {
        		owner.refreshPlaylist();
        	} else {
        		owner.showError(StringKeys.error_playlist_load);
        	}
        }
    }
    
    
}
