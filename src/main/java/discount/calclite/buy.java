package discount.calclite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Shown by calc on every fifth launch: Button01 opens the full version's store listing, the same
 * intent as the "buyme" preference, and Button02 goes back to the calculator.
 */
public class buy extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyme);

		Button get = (Button) findViewById(R.id.Button01);
		get.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=discount.calc"));
				startActivity(intent);
			}
		});

		Button back = (Button) findViewById(R.id.Button02);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
