/*
 * Shows three 0–255 sliders whose progress values are the only color state. Every slider change
 * rebuilds an opaque color from all three values and repaints the preview. The confirm button
 * rebuilds the same color when it is clicked, so the confirmed color matches the preview.
 */
package discount.calclite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Lets the user pick an opaque color with red, green and blue sliders over a preview strip,
 * starting from initialColor. The confirm button hands the picked color to the listener under key,
 * the default button hands defaultColor; both close the dialog.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorChangedListener {
		void colorChanged(String key, int color);
	}

	View preview;
	SeekBar red, green, blue;

	public ColorPickerDialog(Context context, final OnColorChangedListener listener,
			final String key, int initialColor, final int defaultColor) {
		super(context);
		setTitle(R.string.settings_bg_color_dialog);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		// The preview strip spans the full width and is 96 pixels tall, above the sliders.
		layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 96);
		red = slider(layout, Color.red(initialColor));
		green = slider(layout, Color.green(initialColor));
		blue = slider(layout, Color.blue(initialColor));
		// The slider listeners react only to later changes, so the starting color has to be
		// painted here once.
		preview.setBackgroundColor(pickedColor());
		setView(layout);

		setButton(BUTTON_POSITIVE, context.getString(R.string.settings_bg_color_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.colorChanged(key, pickedColor());
					}
				});
		setButton(BUTTON_NEUTRAL, context.getString(R.string.settings_default_color_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.colorChanged(key, defaultColor);
					}
				});
	}

	SeekBar slider(LinearLayout layout, int value) {
		SeekBar bar = new SeekBar(getContext());
		// A 0–255 range is the range of one color channel, so progress is used as the channel
		// value without scaling.
		bar.setMax(255);
		bar.setProgress(value);
		// The listener is attached after setProgress so that the start value triggers no repaint.
		// While red or green is being built, the later sliders are still null and pickedColor
		// would fail.
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar);
		return bar;
	}

	int pickedColor() {
		// Color.rgb sets alpha to 255. For example, progress values 18, 52 and 86 give 0xFF123456.
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(pickedColor());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
