package com.dorvero.sexygifbouncer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dorvero.app.res.XmlRes;
import com.dorvero.sexygifbouncer.base.ConfigStore;

/**
 * Daydream settings. The clock rows store themselves in the default preferences, which
 * PreferenceReader reads; dialogs are left to Activity.
 */
public class DreamSettingsBase extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ConfigStore.init(this);
		
		addPreferencesFromResource(XmlRes.daydream_settings);
	}
}
