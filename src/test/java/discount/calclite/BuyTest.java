/*
 * Checks the launch counter from end to end. A stored count of 4 makes the next calc launch open
 * buy and reset the count, and then both of buy's buttons are clicked.
 */
package discount.calclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	@Test
	public void fifthLaunchOpensBuyScreen() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The count is stored as a string, and commit writes it before calc reads it during setup.
		prefs.edit().putString("buymecount", "4").commit();
		calc c = Robolectric.buildActivity(calc.class).setup().get();
		assertEquals("0", prefs.getString("buymecount", null));

		// The buy screen does not start by itself: its intent is taken from calc's started
		// activities and built here by hand.
		Intent started = shadowOf(c).getNextStartedActivity();
		assertEquals(buy.class.getName(), started.getComponent().getClassName());
		buy b = Robolectric.buildActivity(buy.class, started).setup().get();

		b.findViewById(R.id.Button01).performClick();
		Intent store = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=discount.calc", store.getDataString());

		b.findViewById(R.id.Button02).performClick();
		assertTrue(b.isFinishing());
	}
}
