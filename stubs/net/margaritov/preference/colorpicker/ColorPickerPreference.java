// Stand-in for the colour picker preference (net.margaritov.preference.colorpicker), which has no
// Maven Central artifact: a small dialog edits the ARGB colour as hex text and the int is persisted.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.EditText;

public class ColorPickerPreference extends Preference implements DialogInterface.OnClickListener {
	private int value = Color.BLACK;
	private EditText hex;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Formats a colour as #AARRGGBB. */
	public static String b(int color) {
		return String.format("#%08X", color);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getColor(index, Color.BLACK);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		onColorChanged(restoreValue ? getPersistedInt(value) : (Integer)defaultValue);
	}

	@Override
	protected void onClick() {
		hex = new EditText(getContext());
		hex.setText(b(value));
		new AlertDialog.Builder(getContext()).setTitle(getTitle()).setView(hex)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			onColorChanged(Color.parseColor(hex.getText().toString().trim()));
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
		}
	}

	/** Persists the colour, then tells the change listener (with an Integer). */
	public void onColorChanged(int color) {
		value = color;
		persistInt(color);
		if (null != getOnPreferenceChangeListener()) {
			getOnPreferenceChangeListener().onPreferenceChange(this, color);
		}
	}
}
