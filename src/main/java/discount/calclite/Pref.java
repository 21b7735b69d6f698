/*
 * A settings screen that loads its entries from an XML resource and attaches click handlers to
 * them. Three handlers open a color picker, whose chosen int is saved as a decimal string under a
 * preference key. One handler sets the flag boolB, and one opens a store page. While the activity
 * is resumed it listens for preference changes, and when "bg" becomes "13" or "14" with boolB set
 * it launches an image chooser or a background color picker. The chosen image returns through
 * onActivityResult under request code 999, which saves its file path as "fpath".
 */
package discount.calclite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

public class Pref extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	/**
	 * Both fields come from getDefaultSharedPreferences on this activity, so keys written through
	 * one are read back through the other.
	 */
	SharedPreferences Prefs;
	SharedPreferences Prefs2;
	ColorPickerDialog cpd;
	String bg;
	RelativeLayout mlayout;
	ColorPickerDialog.OnColorChangedListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Prefs2 = PreferenceManager.getDefaultSharedPreferences(this);

		addPreferencesFromResource(R.xml.preferences);

		Preference backgroundColor = findPreference("textColor");

		backgroundColor.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				ColorPickerDialog.OnColorChangedListener l = new ColorPickerDialog.OnColorChangedListener() {
					public void colorChanged(String key, int color) {
						SharedPreferences.Editor editor = Prefs.edit();
						// Colors are stored as decimal strings, so Color.BLACK, for instance, is
						// saved as "-16777216" and parsed back with Integer.parseInt.
						String number = Integer.toString(color);
						editor.putString("changeBackgroundColor", number);
						// commit writes synchronously, so the value is in the preference file
						// before the handler returns.
						editor.commit();
					}
				};

				// With nothing stored yet, the default "1" parses to 1; a stored string that is
				// not a whole number would make parseInt throw NumberFormatException.
				int iColor = Integer.parseInt(Prefs2.getString(
						"changeBackgroundColor", "1"));

				cpd = new ColorPickerDialog(Pref.this, l,
						"changeBackgroundColor", iColor, Color.BLACK);
				cpd.show();
				return true;
			}

		});

		
		Preference background = findPreference("bg");

		// Marks that the user opened the background choice, so a later change may open a picker
		background.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				SharedPreferences.Editor editor2 = Prefs2.edit();
				editor2.putBoolean("boolB", true);
				editor2.commit();
				return true;
			}

		});

		Preference tc = findPreference("textColor");

		tc
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {

						ColorPickerDialog.OnColorChangedListener l = new ColorPickerDialog.OnColorChangedListener() {
							public void colorChanged(String key, int color) {
								SharedPreferences.Editor editor = Prefs.edit();
								String number = Integer.toString(color);
								editor.putString("changeColors", number);
								editor.commit();
							}
						};

						int iColor = Integer.parseInt(Prefs2.getString(
								"changeColors", "1"));

						cpd = new ColorPickerDialog(Pref.this, l,
								"changeColors", iColor, Color.WHITE);
						cpd.show();
						return true;
					}

				});

		Preference tbt = findPreference("tbtColor");

		tbt.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				ColorPickerDialog.OnColorChangedListener l = new ColorPickerDialog.OnColorChangedListener() {
					public void colorChanged(String key, int color) {
						SharedPreferences.Editor editor = Prefs2.edit();
						String number = Integer.toString(color);
						editor.putString("changeEditText", number);
						editor.commit();
					}
				};

				// The default here is "2", so an unset changeEditText seeds the picker with 2.
				int iColor = Integer.parseInt(Prefs2.getString(
						"changeEditText", "2"));

				cpd = new ColorPickerDialog(Pref.this, l, "changeEditText",
						iColor, Color.BLACK);
				cpd.show();
				return true;
			}

		});

		Preference b = findPreference("buyme");
		
		b.setOnPreferenceClickListener(new OnPreferenceClickListener(){
			
		public boolean onPreferenceClick(Preference preference) {
			
			Intent intent=new Intent(Intent.ACTION_VIEW); 
            // The market: scheme is handled by an installed store app, which shows the listing for
            // package discount.calc.
            intent.setData(Uri.parse("market://details?id=discount.calc"));
            startActivity(intent);			
			return true;
		}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {

		super
				.onActivityResult(requestCode, resultCode,
						imageReturnedIntent);

		switch (requestCode) {

		// 999 matches the request code passed to startActivityForResult in
		// onSharedPreferenceChanged, so only that image pick is handled here.
		case 999:

			if (resultCode == RESULT_OK) {

				Uri selectedImage = imageReturnedIntent.getData();

				// Asks the media provider for the file-system path column of the returned content
				// Uri.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);

				// Nothing is saved when the provider gives no cursor, no row or no path column.
				if (cursor == null)
					break;
				try {
					if (!cursor.moveToFirst())
						break;

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex < 0)
						break;

					String filePath = cursor.getString(columnIndex);

					SharedPreferences.Editor editor2 = Prefs2.edit();
					editor2.putString("fpath", filePath);
					editor2.commit();
				} finally {
					// The finally block closes the cursor on every exit from the try, including
					// the early breaks.
					cursor.close();
				}
			}

			break;

		}

	}

	/**
	 * Runs only between onResume and onPause, while it is registered; it re-reads bg and boolB on
	 * every change but acts only when the changed key is bg.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		mlayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);

		Prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean bool = Prefs2.getBoolean("boolB", false);
		bg = Prefs.getString("bg", "1");

		ColorPickerDialog.OnColorChangedListener l = new ColorPickerDialog.OnColorChangedListener() {
			public void colorChanged(String key, int color) {

				SharedPreferences.Editor editor = Prefs2.edit();
				String number = Integer.toString(color);
				editor.putString("changeBackgroundColor", number);
				editor.commit();

			}
		};

		if (key.equals("bg")) {
			// Value "13" with the flag set opens a chooser for any image type, and its result
			// arrives in onActivityResult as request 999.
			if (bg.equals("13") && bool == true) {

				// Let the user pick a custom background image
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);

				i.setType("image/*");

				startActivityForResult(i, 999);

				
			}

			if (bg.equals("14") && bool == true) {

				// The stored background color, or 2 when none is stored, seeds the picker, and
				// listener l saves the new choice back under changeBackgroundColor.
				int iColor = Integer.parseInt(Prefs2.getString(
						"changeBackgroundColor", "2"));

				cpd = new ColorPickerDialog(Pref.this, l,
						"changeBackgroundColor", iColor, Color.BLACK);

				cpd.show();

			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registering here, and unregistering in onPause, limits change handling to the time this
		// screen is in the foreground.
		PreferenceScreen screen = getPreferenceScreen();
		screen.getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		PreferenceScreen screen = getPreferenceScreen();
		screen.getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}
}
