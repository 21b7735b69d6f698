/*
 * Drives calc on a fresh launch for each test. Text is set straight into the fields, the calculate
 * button is clicked, and the result texts are read back. Each test fixes a worked case for the
 * discount, tax and quantity formulas, or for what the menu toggles show and hide.
 */
package discount.calclite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalcTest {

	calc c;

	@Before
	public void launch() {
		c = Robolectric.buildActivity(calc.class).setup().get();
	}

	/**
	 * Setting text directly still runs any text listeners on the field, and the blanking test
	 * relies on that.
	 */
	void type(int id, String text) {
		((TextView) c.findViewById(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) c.findViewById(id)).getText().toString();
	}

	int visibility(int id) {
		return c.findViewById(id).getVisibility();
	}

	void calculate(String price, String percent) {
		type(R.id.EditText01, price);
		type(R.id.EditText02, percent);
		c.findViewById(R.id.Button01).performClick();
	}

	@Test
	public void launchHidesTaxAndMultipleAndCountsLaunches() {
		assertEquals(View.INVISIBLE, visibility(R.id.EditText03));
		assertEquals(View.INVISIBLE, visibility(R.id.TextView08));
		assertEquals(View.INVISIBLE, visibility(R.id.EditText04));
		assertEquals(View.INVISIBLE, visibility(R.id.TextView10));
		// On a first launch with empty settings, the launch counter is stored as the string 1.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(c).getString("buymecount", null));
	}

	@Test
	public void discount() {
		calculate("50", "10");
		// 50 at 10% off saves 5.00 and costs 45.00. With tax off, the pre-tax total shows the same
		// 45.00.
		assertEquals("You Saved $5.00 !", text(R.id.savings));
		assertEquals("$45.00", text(R.id.finalPrice));
		assertEquals("$45.00", text(R.id.TextView04));
	}

	@Test
	public void typingBlanksResultsAndBadTextCountsAsZero() {
		calculate("50", "10");
		// Any edit clears the three result texts until the next calculation. The unparseable
		// percent then counts as 0, so 50 stays at 50.00 and nothing is saved.
		type(R.id.EditText02, "1x");
		assertEquals("", text(R.id.savings));
		assertEquals("", text(R.id.finalPrice));
		assertEquals("", text(R.id.TextView04));
		c.findViewById(R.id.Button01).performClick();
		assertEquals("You Saved $0.00 !", text(R.id.savings));
		assertEquals("$50.00", text(R.id.finalPrice));
	}

	@Test
	public void taxToggle() {
		shadowOf(c).clickMenuItem(R.id.toggleTax);
		assertEquals(View.VISIBLE, visibility(R.id.EditText03));
		assertEquals(View.VISIBLE, visibility(R.id.TextView08));
		type(R.id.EditText03, "8");
		calculate("100", "20");
		assertEquals("$80.00", text(R.id.TextView04));
		// 100 at 20% off is 80.00, and adding 8% tax gives 86.40. Savings are measured against 100
		// plus tax: 108.00 − 86.40 = 21.60.
		assertEquals("$86.40", text(R.id.finalPrice));
		assertEquals("You Saved $21.60 !", text(R.id.savings));

		shadowOf(c).clickMenuItem(R.id.toggleTax);
		assertEquals(View.INVISIBLE, visibility(R.id.EditText03));
		assertEquals(View.INVISIBLE, visibility(R.id.TextView08));
		// With tax hidden, the field still holds 8, but the calculation ignores it.
		c.findViewById(R.id.Button01).performClick();
		assertEquals("$80.00", text(R.id.finalPrice));
		assertEquals("You Saved $20.00 !", text(R.id.savings));
	}

	@Test
	public void multiple() {
		shadowOf(c).clickMenuItem(R.id.toggleMultiple);
		assertEquals(View.VISIBLE, visibility(R.id.EditText04));
		assertEquals(View.VISIBLE, visibility(R.id.TextView10));
		type(R.id.EditText04, "2");
		calculate("20", "25");
		assertEquals("You Saved $10.00 !", text(R.id.savings));
		// A quantity of 2 at 20 is 40. Taking 25% off gives 30.00 and saves 10.00.
		assertEquals("$30.00", text(R.id.finalPrice));
		assertEquals("$30.00", text(R.id.TextView04));
	}

	@Test
	public void multipleWithTaxScalesBoth() {
		shadowOf(c).clickMenuItem(R.id.toggleTax);
		shadowOf(c).clickMenuItem(R.id.toggleMultiple);
		type(R.id.EditText03, "8");
		type(R.id.EditText04, "2");
		calculate("100", "20");
		// 2 × 100 = 200, 20% off is 160.00, and 8% tax brings it to 172.80. Savings are 216.00 −
		// 172.80 = 43.20.
		assertEquals("$160.00", text(R.id.TextView04));
		assertEquals("$172.80", text(R.id.finalPrice));
		assertEquals("You Saved $43.20 !", text(R.id.savings));
	}

	@Test
	public void emptyMultipleCountsAsOne() {
		shadowOf(c).clickMenuItem(R.id.toggleMultiple);
		calculate("20", "25");
		// An empty quantity field acts as 1, so 20 at 25% off is 15.00, saving 5.00.
		assertEquals("You Saved $5.00 !", text(R.id.savings));
		assertEquals("$15.00", text(R.id.finalPrice));
	}

	@Test
	public void optionsStartsSettings() {
		shadowOf(c).clickMenuItem(R.id.options);
		Intent started = shadowOf(c).getNextStartedActivity();
		assertEquals(Pref.class.getName(), started.getComponent().getClassName());
	}
}
