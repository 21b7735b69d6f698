/*
 * Drives the settings screen as a user would and checks what calc shows afterwards. Each test
 * starts from a fresh calc whose options item has opened Pref. openOptions and backToCalc move
 * both activities through pause, stop, restart and resume, in the order used when one screen opens
 * another and returns. Each dialog click is followed by idling the main looper, so posted work
 * runs before any setting is read.
 */
package discount.calclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Each setting is changed in Pref, opened from calc's options item, and checked in calc on return. */
@RunWith(RobolectricTestRunner.class)
public class PrefTest {

	/**
	 * Holds the image file written by the picked-image test; the folder is removed after each
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ActivityController<calc> calcScreen;
	ActivityController<Pref> prefScreen;
	calc c;
	Pref p;
	SharedPreferences prefs;

	@Before
	public void openSettings() {
		calcScreen = Robolectric.buildActivity(calc.class).setup();
		c = calcScreen.get();
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		openOptions();
	}

	/**
	 * Calc is paused before Pref is created and is stopped only after Pref is up. Calling this
	 * again after backToCalc opens a new Pref over the same calc.
	 */
	void openOptions() {
		shadowOf(c).clickMenuItem(R.id.options);
		Intent options = shadowOf(c).getNextStartedActivity();
		calcScreen.pause();
		prefScreen = Robolectric.buildActivity(Pref.class, options).setup();
		p = prefScreen.get();
		calcScreen.stop();
	}

	void backToCalc() {
		prefScreen.pause();
		// The assertions after this call rely on calc showing changed settings once it restarts.
		// Pref is stopped and destroyed only after calc has resumed.
		calcScreen.restart().start().resume();
		prefScreen.stop().destroy();
	}

	void click(String key) {
		// Clicking through the preference screen opens the preference's dialog or toggles it, as a
		// tap would.
		p.findPreference(key).performClick(p.getPreferenceScreen());
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the open picker to the color's red, green and blue and confirms it. */
	void pick(int color) {
		// The picker opened by the last click is the most recent dialog shown.
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		picker.red.setProgress(Color.red(color));
		picker.green.setProgress(Color.green(color));
		picker.blue.setProgress(Color.blue(color));
		// Each setProgress above repaints the preview, and confirm then reads all three sliders.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	void chooseBackground(int index) {
		click("bg");
		// Items are chosen by their position in the background list. This class uses 3 for a
		// bundled image, 13 for a gallery image and 14 for a plain color.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	int textColor(int id) {
		return ((TextView) c.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void textColor() {
		int color = Color.rgb(0x12, 0x34, 0x56);
		click("textColor");
		pick(color);
		// The color int is saved as decimal text. 0xFF123456 is negative as an int, so the stored
		// text is -15584170.
		assertEquals(String.valueOf(color), prefs.getString("changeColors", null));
		backToCalc();
		assertEquals(color, textColor(R.id.savings));
		assertEquals(color, textColor(R.id.finalPrice));
		assertEquals(color, textColor(R.id.TextView04));
		assertEquals(color, textColor(R.id.TextView01));
		assertEquals(color, textColor(R.id.TextView09));
	}

	@Test
	public void pickerDefaultButtonHandsTheDefaultColor() {
		click("tbtColor");
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		// If the sliders are never moved, the default button stores black as the field color.
		assertEquals(String.valueOf(Color.BLACK), prefs.getString("changeEditText", null));
	}

	@Test
	public void fieldColor() {
		int color = Color.rgb(0xaa, 0x10, 0x20);
		click("tbtColor");
		pick(color);
		assertEquals(String.valueOf(color), prefs.getString("changeEditText", null));
		backToCalc();
		for (int id : new int[] { R.id.EditText01, R.id.EditText02, R.id.EditText03, R.id.EditText04 }) {
			TextView field = (TextView) c.findViewById(id);
			assertEquals(color, field.getCurrentTextColor());
			// Both the typed text and the hint of all four fields take the picked color.
			assertEquals(color, field.getCurrentHintTextColor());
		}
	}

	@Test
	public void bundledBackground() {
		chooseBackground(3);
		backToCalc();
		assertEquals(R.drawable.greenabstract,
				shadowOf(c.findViewById(R.id.RelativeLayout01).getBackground()).getCreatedFromResId());
	}

	@Test
	public void pickedImageBackground() throws Exception {
		final File image = folder.newFile("picked.png");
		// The unusual 3×2 size lets the later check on calc's bitmap prove that it was decoded
		// from this file.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", image);
		Uri uri = Uri.parse("content://gallery/images/7");
		// A query on this content URI returns this cursor, which reports the file's path under the
		// media DATA column.
		shadowOf(p.getContentResolver()).setCursor(uri, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
			}

			public String getString(int column) {
				return image.getPath();
			}

			public void close() {
			}
		});

		chooseBackground(13);
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The result reaches Pref as the picker's answer. Pref turns the URI into a path and
		// stores that path.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(image.getPath(), prefs.getString("fpath", null));

		backToCalc();
		Bitmap shown = ((BitmapDrawable) c.findViewById(R.id.RelativeLayout01).getBackground()).getBitmap();
		assertEquals(3, shown.getWidth());
		assertEquals(2, shown.getHeight());
	}

	/** A picked image's row that has no path column, or no row at all; getString throws. */
	static class NoPathCursor extends BaseCursor {
		boolean hasRow, closed;

		NoPathCursor(boolean hasRow) {
			this.hasRow = hasRow;
		}

		public boolean moveToFirst() {
			return hasRow;
		}

		public int getColumnIndex(String column) {
			return hasRow ? -1 : 0;
		}

		public void close() {
			closed = true;
		}
	}

	@Test
	public void pickedImageWithoutPathSavesNothing() {
		NoPathCursor noColumn = new NoPathCursor(true);
		NoPathCursor noRow = new NoPathCursor(false);
		shadowOf(p.getContentResolver()).setCursor(Uri.parse("content://gallery/images/8"), noColumn);
		shadowOf(p.getContentResolver()).setCursor(Uri.parse("content://gallery/images/9"), noRow);

		chooseBackground(13);
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		// In this test, image 7 has no cursor set, image 8 lacks the path column and image 9 has
		// no row. None of them may store a path.
		for (int image = 7; image <= 9; image++)
			shadowOf(p).receiveResult(pick, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://gallery/images/" + image)));
		assertNull(prefs.getString("fpath", null));
		// Each cursor is closed even when no path is read from it.
		assertTrue(noColumn.closed);
		assertTrue(noRow.closed);
	}

	@Test
	public void pickedImageNeedsTheBackgroundClickFirst() {
		((ListPreference) p.findPreference("bg")).setValue("13");
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void plainColorBackground() {
		int color = Color.rgb(0x20, 0x40, 0x60);
		chooseBackground(14);
		pick(color);
		assertEquals(String.valueOf(color), prefs.getString("changeBackgroundColor", null));
		backToCalc();
		assertEquals(color, ((ColorDrawable) c.findViewById(R.id.RelativeLayout01).getBackground()).getColor());
	}

	@Test
	public void taxRate() {
		click("editTextPref");
		EditTextPreference rate = (EditTextPreference) p.findPreference("editTextPref");
		rate.getEditText().setText("8");
		((AlertDialog) rate.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		backToCalc();
		assertEquals("8", ((TextView) c.findViewById(R.id.EditText03)).getText().toString());
		shadowOf(c).clickMenuItem(R.id.toggleTax);
		((TextView) c.findViewById(R.id.EditText01)).setText("100");
		((TextView) c.findViewById(R.id.EditText02)).setText("20");
		c.findViewById(R.id.Button01).performClick();
		// With the stored 8% rate, 100 at 20% off gives 80.00, or 86.40 with tax.
		assertEquals("$86.40", ((TextView) c.findViewById(R.id.finalPrice)).getText().toString());
	}

	@Test
	public void hideFieldBackgrounds() {
		click("hideBackground");
		backToCalc();
		assertNull(c.findViewById(R.id.EditText01).getBackground());
		assertNull(c.findViewById(R.id.EditText04).getBackground());

		openOptions();
		// A second click turns the setting back off, and the fields get the platform's edit_text
		// drawable again.
		click("hideBackground");
		backToCalc();
		assertEquals(android.R.drawable.edit_text,
				shadowOf(c.findViewById(R.id.EditText01).getBackground()).getCreatedFromResId());
	}

	@Test
	public void fullVersionOpensStoreListing() {
		click("buyme");
		// This is the same store intent as buy's first button.
		Intent store = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=discount.calc", store.getDataString());
	}
}
